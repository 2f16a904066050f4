package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shown over the player while the video prepares: a spinner.
 */
public class LoadingControllerView extends FrameLayout {
    public LoadingControllerView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
