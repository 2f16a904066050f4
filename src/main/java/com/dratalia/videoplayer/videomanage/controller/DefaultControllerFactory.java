/*
 * Factory that builds controller views from the tracker's context: a new FullScreenControllerView
 * (which getControllerView also returns), a NormalScreenControllerView and a
 * LoadingControllerView. Play permission comes from FloatLayerTracker, full screen is always
 * allowed and no extra view is made.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.tracker.FloatLayerTracker;
import com.dratalia.videoplayer.tracker.FloatTracker;

/**
 * 控制层/OSD的工厂类
 */
public class DefaultControllerFactory implements ControllerFactory {
    /**
     * Holds the last view made by createFullScreenView; each call to it or to getControllerView
     * replaces it, and it is null before the first.
     */
    private FullScreenControllerView fullScreenView;
    @Override
    public View getControllerView(FloatTracker tracker) {
        return createFullScreenView(tracker);
    }
    @Override
    public View createNormalScreenView(FloatTracker tracker) {
        return new NormalScreenControllerView(tracker.getContext());
    }

    public FullScreenControllerView getFullScreenView() {
        return fullScreenView;
    }
    @Override
    public View  createFullScreenView(FloatTracker tracker) {
        fullScreenView = new FullScreenControllerView(tracker.getContext());
        return fullScreenView;
    }

    @Override
    public boolean isPlayAllowed() {
        return FloatLayerTracker.isPlayAllowed();
    }

    @Override
    public View createLoadingView(FloatTracker tracker) {
        return new LoadingControllerView(tracker.getContext());
    }

    @Override
    public View createExtraView(FloatTracker player) {
        return null;
    }

    @Override
    public boolean isFullScreenAllowed() {
        return true;
    }
}
