/*
 * After the next layout pass, removes itself from the observer it was given. It then passes the
 * top edge of the split video controller's visible on-screen area to the guide view as its top
 * position.
 */
package com.media.editor.simpleEdit;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

class TopPositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Fragment_SplitScreen screen;
    final ViewTreeObserver observer;

    TopPositionLayoutListener(Fragment_SplitScreen screen, ViewTreeObserver observer) {
        this.screen = screen;
        this.observer = observer;
    }

    @TargetApi(16)
    @Override public void onGlobalLayout() {
        // Before API 16 only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeGlobalOnLayoutListener(this);
        } else {
            observer.removeOnGlobalLayoutListener(this);
        }
        Rect r = new Rect();
        screen.splitVideoController.getContentView().getGlobalVisibleRect(r);
        screen.splitGuideView.setTopPositon(r.top);
    }
}
