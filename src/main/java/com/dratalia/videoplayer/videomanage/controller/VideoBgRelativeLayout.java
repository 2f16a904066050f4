package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The background of a feed item that hosts the player.
 */
public class VideoBgRelativeLayout extends RelativeLayout {
    public VideoBgRelativeLayout(Context context) {
        super(context);
    }

    public VideoBgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
