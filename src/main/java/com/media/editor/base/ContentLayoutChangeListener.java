package com.media.editor.base;

import android.view.View;

import com.badlogic.utils.Logger2;

/**
 * Recomputes the root padding whenever the content view is laid out anew while the dialog shows.
 */
class ContentLayoutChangeListener implements View.OnLayoutChangeListener {
    final AddEditorModeDialog dialog;

    ContentLayoutChangeListener(AddEditorModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger2.i("dbg02", "191210s-AddEditorModeDialog-OnLayoutChangeListener");
        this.dialog.adjustRootPadding();
    }
}
