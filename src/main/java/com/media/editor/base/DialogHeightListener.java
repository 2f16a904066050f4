/*
 * Keeps a top-aligned BaseDialogFragment's window the same size as its content container. On each
 * global layout it reads the container height. Only when that height differs from the stored
 * contentHeight does it store the new value and set the window to the container's width and that
 * height. For example, a change from 0 to 900 resizes once, and later passes at 900 do nothing.
 */
package com.media.editor.base;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Logger2;

class DialogHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseDialogFragment owner;
    DialogHeightListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        int viewHeight;
        if (this.owner.contentContainer != null) {
            viewHeight = this.owner.contentContainer.getHeight();
            if (this.owner.contentHeight != viewHeight) {
                this.owner.contentHeight = viewHeight;
                if (this.owner.getDialog() != null) {
                    Logger2.i("dbg02", "BaseDialogFragment-setFullHeight-do-heightFull->" + this.owner.contentHeight);
                    this.owner.getDialog().getWindow().setLayout(this.owner.contentContainer.getWidth(), this.owner.contentHeight);
                }
            }
        }
    }
}
