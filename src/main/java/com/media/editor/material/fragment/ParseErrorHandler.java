/*
 * Handler callback that reacts to a data-parse failure for the sticker store by ending the detail
 * dialog's loading state and showing a parse-failure toast.
 */
package com.media.editor.material.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class ParseErrorHandler implements Handler.Callback {
    final StickerStoreFragment fragment;

    ParseErrorHandler(StickerStoreFragment stickerstorefragment) {
        fragment = stickerstorefragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Only message 1001 with a non-null payload is acted on, and only while the dialog is
        // showing. Returning false lets the Handler's own handleMessage run as well.
        if (message.what == 1001 && message.obj != null) {
            // 解析数据失败
            if (fragment.detailDialog.isShowing()) {
                fragment.detailDialog.setLoading(false);
                ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
            }
        }
        return false;
    }
}
