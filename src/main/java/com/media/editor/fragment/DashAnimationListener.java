/*
 * Registers itself on the decor view's tree observer as soon as it is built and, on every global
 * layout, compares the window's visible frame height with the last height it saw. Call release to
 * unregister the listener and drop the callback.
 */
package com.media.editor.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's root window: when the visible part of the window shrinks (the soft
 * keyboard comes up) the callback hears onUpdateStart, when it grows back onUpdateEnd.
 */
public class DashAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnUpdateListener {
        default void onUpdateStart() {
        }

        default void onUpdateEnd() {
        }
    }

    private final View rootView;
    private OnUpdateListener callback;
    private int visibleHeight;

    public DashAnimationListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setCallback(OnUpdateListener callback) {
        this.callback = callback;
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        callback = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // Zero means no baseline yet, so the first layout only records the height. For example,
        // 2000 then 1200 gives onUpdateStart, and going back to 2000 gives onUpdateEnd.
        if (visibleHeight != 0 && height != visibleHeight && callback != null) {
            if (height < visibleHeight) {
                callback.onUpdateStart();
            } else {
                callback.onUpdateEnd();
            }
        }
        // The height is stored on every layout, even with no callback set, so the next comparison
        // starts from the latest height.
        visibleHeight = height;
    }
}
