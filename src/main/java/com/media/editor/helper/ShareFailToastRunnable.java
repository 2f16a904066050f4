/*
 * Runnable that shows the share_fail_app_not_install string, read through AssetUtils, as a toast
 * when run.
 */
package com.media.editor.helper;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

final class ShareFailToastRunnable implements Runnable {

    ShareFailToastRunnable() {
    }

    @Override
    public void run() {
        String errMsg = AssetUtils.getString(R.string.share_fail_app_not_install);
        ToastUtils.showToast(errMsg);
    }
}
