package com.media.editor.material.helper;

import android.view.View;

import common.TaskPoster;

/**
 * Shows the tip once its anchor has been laid out, so the tip can be placed against it.
 */
class TipLayoutChangeListener implements View.OnLayoutChangeListener {
    final ImageTipHelper helper;

    TipLayoutChangeListener(ImageTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        TaskPoster.post(new AnchorShowTask(this));
    }
}
