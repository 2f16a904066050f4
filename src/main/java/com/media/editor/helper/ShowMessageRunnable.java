/*
 * Runnable that shows the message given at construction as a toast, unchanged.
 */
package com.media.editor.helper;

import com.media.editor.util.ToastUtils;

final class ShowMessageRunnable implements Runnable {
    final String errMsg;

    ShowMessageRunnable(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        ToastUtils.showToast(errMsg);
    }
}
