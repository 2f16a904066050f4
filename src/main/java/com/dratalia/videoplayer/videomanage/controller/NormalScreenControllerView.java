/*
 * A horizontal progress bar along the bottom of the feed player. bind hands it the player and
 * starts a ProgressUpdater runnable posted on this view.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

/**
 * The thin controller of the feed: a progress line under the picture, updated twice a second.
 */
public class NormalScreenControllerView extends FrameLayout {
    VideoPlayerView mPlayerView;
    final ProgressBar mProgressBar;

    public NormalScreenControllerView(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar's scale runs from 0 to 1000.
        mProgressBar.setMax(1000);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM));
    }

    public void bind(VideoPlayerView player) {
        mPlayerView = player;
        // Removing before posting leaves only one queued updater when bind is called again.
        removeCallbacks(updater);
        post(updater);
    }

    /**
     * Field initializers run before the constructor body, so updater already exists when bind is
     * called.
     */
    private final Runnable updater = new ProgressUpdater(this);
}
