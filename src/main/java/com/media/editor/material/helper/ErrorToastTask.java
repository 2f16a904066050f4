/*
 * Runnable that, when run, shows a toast whose text is the data_error_parse_fail string resource,
 * and keeps the DecorationCallback it was built with.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class ErrorToastTask implements Runnable {
    final DecorationCallback owner;

    ErrorToastTask(DecorationCallback outer) {
        this.owner = outer;
    }

    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
    }
}
