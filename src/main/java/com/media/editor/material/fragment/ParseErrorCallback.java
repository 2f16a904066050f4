/*
 * Handler callback for the store fragment. For a message whose what is 1001 and whose obj is
 * non-null, while the detail dialog is showing, it ends the dialog's loading state and shows the
 * parse-failure toast.
 */
package com.media.editor.material.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class ParseErrorCallback implements Handler.Callback {
    final StickerStoreFragment fragment;

    ParseErrorCallback(StickerStoreFragment stickerStoreFragment) {
        this.fragment = stickerStoreFragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == 1001 && message.obj != null && this.fragment.detailDialog.isShowing()) {
            this.fragment.detailDialog.setLoading(false);
            ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
        }
        // Returning false for every message lets the Handler's own handleMessage still run
        // afterwards.
        return false;
    }
}
