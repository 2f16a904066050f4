package com.media.editor.material;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

/**
 * UI-thread failure step: sets the failure text and hides the view, then tells the callback; either one may be null.
 */
class UnzipFailTask implements Runnable {
    final UnzipStatusListener owner;

    UnzipFailTask(UnzipStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.statusView != null) {
            owner.statusView.setText(AssetUtils.getString(R.string.zip_fail));
            owner.statusView.setVisibility(View.GONE);
        }
        if (owner.callback != null) {
            owner.callback.onError("");
        }
    }
}
