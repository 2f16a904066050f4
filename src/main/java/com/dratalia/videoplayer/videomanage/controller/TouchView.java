package com.dratalia.videoplayer.videomanage.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The controller's background: a tap runs its runnable, while touches are allowed.
 */
public class TouchView extends View {
    /** Cleared while a gesture of the controller owns the touches. */
    public static boolean sTouchAllowed = true;
    private Runnable runnable;

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && sTouchAllowed && runnable != null) {
            runnable.run();
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
