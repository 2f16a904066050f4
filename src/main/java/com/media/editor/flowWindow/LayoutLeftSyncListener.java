/*
 * On the first global layout, copies the layout's left position into its scrollX and leftBound
 * fields, then removes itself from the view tree observer so it runs only once.
 */
package com.media.editor.flowWindow;

import android.view.ViewTreeObserver;

class LayoutLeftSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FreeSwipeLayout layout;

    LayoutLeftSyncListener(FreeSwipeLayout freeswipelayout) {
        layout = freeswipelayout;
    }

    @Override
    public void onGlobalLayout() {
        FreeSwipeLayout freeswipelayout;
        int i;
        freeswipelayout = layout;
        i = freeswipelayout.getLeft();
        freeswipelayout.scrollX = i;
        freeswipelayout.leftBound = i;
        freeswipelayout = layout;
        i = freeswipelayout.getLeft();
        freeswipelayout.scrollX = i;
        freeswipelayout.leftBound = i;
        // Removing the listener inside the callback stops later layout passes from resetting
        // scrollX and leftBound.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
