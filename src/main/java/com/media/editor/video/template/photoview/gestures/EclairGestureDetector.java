/*
 * Turns raw touch events into drag steps for an OnGestureListener. onTouchEvent tracks one active
 * pointer and its last position, moves to another pointer when the active one lifts, and reports
 * steps only after the movement from the press passes the touch slop. The listener comes from
 * setOnGestureListener; while none is set, steps are dropped. isScaling can be overridden by a
 * subclass to hold drags back.
 */
package com.media.editor.video.template.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Drag handling: follows the first pointer down (and the remaining one when it lifts) and reports
 * each move past the touch slop to mListener as a step in pixels.
 */
public class EclairGestureDetector {

    /**
     * Protected so a subclass can report its own gestures to the same listener.
     */
    protected OnGestureListener mListener;
    private final float mTouchSlop;
    private int mActivePointerId = -1;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mIsDragging;

    public EclairGestureDetector(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.mListener = listener;
    }

    public boolean isScaling() {
        return false;
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    // The active id can be missing, for example -1 after ACTION_UP or a move with
                    // no ACTION_DOWN first, so the first pointer is used instead.
                    index = 0;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // The last position only moves once dragging has begun, so dx and dy measure
                    // from the press. With a slop of 8, three 3 px moves give dx of 3, 6 and then
                    // 9; at 9 dragging starts and the first onDrag gets 9, 0.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                // While pinching, the scale detector moves the image; drags wait until it ends.
                if (mIsDragging && !isScaling()) {
                    if (mListener != null) {
                        mListener.onDrag(dx, dy);
                    }
                }
                if (mIsDragging) {
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = event.getActionIndex();
                if (event.getPointerId(pointerIndex) == mActivePointerId) {
                    // The other pointer takes over, and its current position becomes the last one
                    // so the next step does not jump.
                    int newIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastTouchX = event.getX(newIndex);
                    mLastTouchY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                mIsDragging = false;
                break;
            default:
                break;
        }
        // Every event is reported as handled, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
