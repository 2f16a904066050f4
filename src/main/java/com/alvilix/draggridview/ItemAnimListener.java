/*
 * Counts running item animations; drag moves, measure and layout hold off while the count is
 * nonzero, and each end asks the handler for a new layout.
 */
package com.alvilix.draggridview;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

class ItemAnimListener implements ViewPropertyAnimatorListener {
    final DragController controller;

    ItemAnimListener(DragController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(View view) {
        // Locks on this one listener, which every item animation shares.
        synchronized (this) {
            controller.animatingCount++;
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        synchronized (this) {
            controller.animatingCount--;
        }
        controller.handler.sendEmptyMessageAtTime(0, 0);
    }

    @Override
    public void onAnimationCancel(View view) {

    }
}
