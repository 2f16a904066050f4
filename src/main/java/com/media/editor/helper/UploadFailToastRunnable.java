/*
 * Runnable that shows the upload_fail string, read through AssetUtils, as a toast when run.
 */
package com.media.editor.helper;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

final class UploadFailToastRunnable implements Runnable {
    UploadFailToastRunnable() {
    }

    @Override
    public void run() {
        String errMsg = AssetUtils.getString(R.string.upload_fail);
        ToastUtils.showToast(errMsg);
    }
}
