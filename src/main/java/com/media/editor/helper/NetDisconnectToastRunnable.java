/*
 * Runnable that shows the maybe_net_disconnect string, read through AssetUtils, as a toast when
 * run.
 */
package com.media.editor.helper;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

final class NetDisconnectToastRunnable implements Runnable {

    NetDisconnectToastRunnable() {
    }

    @Override
    public void run() {
        String errMsg = AssetUtils.getString(R.string.maybe_net_disconnect);
        ToastUtils.showToast(errMsg);
    }
}
