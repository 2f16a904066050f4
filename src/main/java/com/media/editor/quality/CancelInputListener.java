/*
 * Cancel click hides the soft keyboard first, then asks the InputDialog subclass to close itself.
 */
package com.media.editor.quality;

import android.view.View;

/**
 * 取消按钮回调
 */
class CancelInputListener implements View.OnClickListener {

    final InputDialog owner;

    CancelInputListener(InputDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
       owner.hideKeyboard();
       owner.closeDialog();
    }
}
