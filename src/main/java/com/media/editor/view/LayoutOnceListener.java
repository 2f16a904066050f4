/*
 * Runs MaskFrameLayout.simulateTouch once, on the first global layout pass, after unregistering
 * itself from centrePoint's ViewTreeObserver.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener  {
    final MaskFrameLayout frame;
    public boolean done;

    LayoutOnceListener(MaskFrameLayout layout) {
        frame = layout;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!done) {
            // Set before the try, so a later layout callback is ignored and a failure in removal
            // or simulateTouch is printed and not retried.
            done = true;
            try {
                Tools.removeOnGlobalLayoutListener(frame.centrePoint.getViewTreeObserver(), this);
                frame.simulateTouch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
