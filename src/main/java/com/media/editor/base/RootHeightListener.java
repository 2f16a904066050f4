/*
 * Global layout listener that reruns AddEditorModeDialog.adjustRootPadding on every layout pass of
 * the content view it is registered on, keeping the bottom padding in step with that view's
 * height.
 */
package com.media.editor.base;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Logger2;

class RootHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddEditorModeDialog dialog;

    RootHeightListener(AddEditorModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        Logger2.i("dbg02", "191210s-AddEditorModeDialog-OnGlobalLayoutListener");
        this.dialog.adjustRootPadding();
    }
}
