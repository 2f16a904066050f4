/*
 * Posted after a failed unzip. It sets the failure text on the status view and hides it, and
 * unlike the success path it never notifies the callback.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

class UnzipFailRunnable implements Runnable {

    final UnzipListener listener;

    UnzipFailRunnable(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.statusView) {
            listener.statusView.setText(AssetUtils.getString(R.string.zip_fail));
            listener.statusView.setVisibility(View.GONE);
        }
    }
}
