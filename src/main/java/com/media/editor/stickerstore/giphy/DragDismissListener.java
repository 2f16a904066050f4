/*
 * Lets the user drag the dialog's rootLayout downward and decides on release whether to dismiss it
 * or snap it back. Every touch event is fed into a VelocityTracker stored on the dialog.
 * ACTION_DOWN records the start point and cancels any running size animation. ACTION_MOVE sets the
 * translation to the distance dragged below that point. ACTION_UP combines the release speed with
 * the current translation, then calls animateSize to slide either to backgroundView's height with
 * a dismiss task or back to 0.
 */
package com.media.editor.stickerstore.giphy;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.badlogic.utils.Logger2;

/**
 * 下滑监听处理，当下滑速度快或者下滑的距离大于某个值，关闭dialog
 */
class DragDismissListener implements View.OnTouchListener {
    final GifDialogFragment dialog;
    /**
     * Raw Y of the last ACTION_DOWN. MOVE measures the drag distance from this point.
     */
    float pressRawY;
    /**
     * Also set to the raw Y at ACTION_DOWN. It is used only to clear dragging once the finger goes
     * above that point.
     */
    float downRawY;
    /**
     * True from ACTION_DOWN until any event reports a raw Y above downRawY. While it is still true
     * at ACTION_UP, the velocity is forced positive.
     */
    boolean dragging;
    /**
     * Speed in pixels per second above which a fling decides the outcome no matter how far the
     * panel has moved.
     */
    private static final int FLING_VELOCITY_LIMIT = 500;

    DragDismissListener(GifDialogFragment gifDialogFragment) {
        this.dialog = gifDialogFragment;
        dragging = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // The tracker is created lazily on the first touch and kept on the dialog, so every event
        // of the gesture is recorded, including DOWN.
        if (dialog.velocityTracker == null) {
            dialog.velocityTracker = VelocityTracker.obtain();
        }
        dialog.velocityTracker.addMovement(motionEvent);
        Logger2.i("210423g-GifDialogFragment--onTouch-motionEvent.getRawY()->" + motionEvent.getRawY());
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;
            downRawY = motionEvent.getRawY();
        }

        //检查向下滑动的情况
        if (!(motionEvent.getRawY() >= downRawY)) {
            // Once the finger rises above its DOWN point, the gesture stops counting as a pure
            // downward drag until the next DOWN.
            dragging = false;
        }


        int dy;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            pressRawY = motionEvent.getRawY();
            // A new touch first cancels the dialog's size animation. This happens before any MOVE
            // sets the translation.
            dialog.cancelSizeAnimation();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // dy is the distance below the press point, truncated to int. Upward drags clamp to 0,
            // so the panel never moves above its resting place.
            dy = (int) (motionEvent.getRawY() - pressRawY);

            if (dy > 0) {
                dialog.rootLayout.setTranslationY(dy);
            } else {
                dialog.rootLayout.setTranslationY(0);

            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            VelocityTracker velocityTracker = dialog.velocityTracker;
            // Velocity is in pixels per second (a unit of 1000 ms), capped at the system's maximum
            // fling velocity.
            velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(dialog.appContext).getScaledMaximumFlingVelocity());
            int initialVelocity = (int) velocityTracker.getYVelocity();
            Logger2.i("210423g-GifDialogFragment--onTouch-initialVelocity->" + initialVelocity + "-parentView.getTranslationY()->" + dialog.rootLayout.getTranslationY() + "-parentView.getHeight()->" + dialog.rootLayout.getHeight() + "-bg_view.getHeight() / 5->" + dialog.backgroundView.getHeight() / 5);
            // Example: the finger flicks up at -600 px/s but never rose above its DOWN point.
            // dragging is still true, so the velocity becomes 600, which dismisses.
            if (dragging) {
                initialVelocity = Math.abs(initialVelocity);
            }

            if (initialVelocity > 0) {
                // 下滑
                if (initialVelocity > FLING_VELOCITY_LIMIT) {
                    // A downward fling faster than 500 px/s dismisses from any translation.
                    dialog.animateSize((int) dialog.rootLayout.getTranslationY(), dialog.backgroundView.getHeight(), new DialogDismissTaskOne(this));
                } else if (initialVelocity > 200) {
                    // A medium downward speed (201 to 500 px/s) dismisses past one fifth of the
                    // background height, using integer division. With a 1000 px background, a
                    // translation of 250 dismisses and 150 snaps back.
                    if (dialog.rootLayout.getTranslationY() > dialog.backgroundView.getHeight() / 5) {
                        dialog.animateSize((int) dialog.rootLayout.getTranslationY(), dialog.backgroundView.getHeight(), new DialogDismissTaskTwo(this));
                    } else {
                        dialog.animateSize((int) dialog.rootLayout.getTranslationY(), 0, null);
                    }
                } else {
                    // A slow downward release (1 to 200 px/s) needs more than half the height, for
                    // example over 500 of 1000 px.
                    if (dialog.rootLayout.getTranslationY() > dialog.backgroundView.getHeight() / 2) {
                        dialog.animateSize((int) dialog.rootLayout.getTranslationY(), dialog.backgroundView.getHeight(), new DialogDismissTaskThree(this));
                    } else {
                        dialog.animateSize((int) dialog.rootLayout.getTranslationY(), 0, null);
                    }
                }
            } else if (initialVelocity < 0) {
                // 上滑
                if (initialVelocity < -FLING_VELOCITY_LIMIT) {
                    // An upward fling faster than 500 px/s always snaps back, whatever the
                    // translation.
                    dialog.animateSize((int) dialog.rootLayout.getTranslationY(), 0, null);
                } else {
                    // A slower upward release still dismisses once the panel sits below half the
                    // background height.
                    if (dialog.rootLayout.getTranslationY() > dialog.backgroundView.getHeight() / 2) {
                        dialog.animateSize((int) dialog.rootLayout.getTranslationY(), dialog.backgroundView.getHeight(), new DialogDismissTaskFour(this));
                    } else {
                        dialog.animateSize((int) dialog.rootLayout.getTranslationY(), 0, null);
                    }
                }
            } else {
                // Zero velocity, such as a hold before release, falls back to the half-height
                // rule.
                if (dialog.rootLayout.getTranslationY() > dialog.backgroundView.getHeight() / 2) {
                    dialog.animateSize((int) dialog.rootLayout.getTranslationY(), dialog.backgroundView.getHeight(), new DialogDismissTaskFive(this));
                } else {
                    dialog.animateSize((int) dialog.rootLayout.getTranslationY(), 0, null);
                }
            }
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture after
        // DOWN.
        return true;
    }


}
