package com.dratalia.videoplayer.videomanage.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.tracker.FloatTracker;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

/**
 * The controller over the player (play/pause, seek bar, mute, full screen, share): a
 * VideoControllerView driving the tracker's player through FullScreenControlListener.
 */
public class FullScreenControllerView extends FrameLayout {
    FloatTracker mTracker;
    VideoPlayerView mPlayerView;
    VideoControllerView mControllerView;

    public FullScreenControllerView(Context context) {
        super(context);
    }

    /** Drives player for tracker; the controller is made here. */
    public void bind(Activity activity, FloatTracker tracker, VideoPlayerView player) {
        mTracker = tracker;
        mPlayerView = player;
        removeAllViews();
        mControllerView = new VideoControllerView.Builder(activity, new FullScreenControlListener(this))
                .setTitle(tracker.getTitle())
                // touches and clicks on the picture show and hide the controls
                .setControlView(player != null ? player : this)
                .create(this);
        mControllerView.setFloatLayerView(tracker.getFloatLayer());
        if (tracker.getMetaData() != null) {
            mControllerView.setMetaData(tracker.getMetaData());
        }
    }

    public VideoControllerView getVideoControllerView() {
        return mControllerView;
    }
}
