/*
 * Runnable that shows a toast with the parse-failure string; it keeps the
 * DecorationRequestCallback it was built with but never reads it.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class ParseFailTask implements Runnable {
    final DecorationRequestCallback owner;

    ParseFailTask(DecorationRequestCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
    }
}
