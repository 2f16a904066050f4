/*
 * Wraps the platform ScaleGestureDetector so that listeners receive this wrapper, not the platform
 * detector. Each callback passes the listener's return value back unchanged. Callbacks fire only
 * for events fed through onTouchEvent, and getCurrentSpan reads the platform detector's current
 * span.
 */
package com.media.editor.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detector of the preview and the split-screen frames: the platform's ScaleGestureDetector,
 * reporting to a listener that receives this detector.
 */
public class MScaleGestureDetector {

    /**
     * Returning false from onScaleBegin makes the platform ignore the rest of that gesture.
     */
    public interface OnScaleGestureListener {
        boolean onScale(MScaleGestureDetector detector);

        boolean onScaleBegin(MScaleGestureDetector detector);

        void onScaleEnd(MScaleGestureDetector detector);
    }

    private final ScaleGestureDetector detector;

    public MScaleGestureDetector(Context context, final OnScaleGestureListener listener) {
        // The listener is used without a null check, so it must be non-null before the first
        // pinch.
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return listener.onScale(MScaleGestureDetector.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                return listener.onScaleBegin(MScaleGestureDetector.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                listener.onScaleEnd(MScaleGestureDetector.this);
            }
        });
    }

    /**
     * Returns the platform detector's result, telling the caller whether the event was handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** Distance between the two fingers, in pixels. */
    public float getCurrentSpan() {
        return detector.getCurrentSpan();
    }
}
