/*
 * Confirm click hands control to the InputDialog subclass's bindClicks implementation, which
 * decides what confirm does.
 */
package com.media.editor.quality;

import android.view.View;

/**
 * 确认按钮回调
 */
class ConfirmInputListener implements View.OnClickListener {

    final InputDialog owner;

    ConfirmInputListener(InputDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
       owner.bindClicks();
    }
}
