package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container declared in the editor, compose, intercept, split-screen and music layouts; the
 * fragments add the player's view into it and remove it again.
 */
public class SurfaceOutRelative extends RelativeLayout {

    public SurfaceOutRelative(Context context) {
        super(context);
    }

    public SurfaceOutRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceOutRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
