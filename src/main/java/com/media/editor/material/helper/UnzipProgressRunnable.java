/*
 * When run, sets the status view text to the unzipping message, once for each progress event. It
 * does nothing when there is no status view.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

class UnzipProgressRunnable implements Runnable {

    final UnzipListener listener;

    UnzipProgressRunnable(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener.statusView) {
            listener.statusView.setText(AssetUtils.getString(R.string.unzipping));
        }
    }
}
