package com.media.editor.material;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

import java.util.ArrayList;

/**
 * UI-thread success step that marks the status view complete and hides it, then passes the
 * extraction root and the extracted list to the callback.
 */
class UnzipSuccessTask implements Runnable {
    final UnzipStatusListener owner;
    final ArrayList list;

    UnzipSuccessTask(UnzipStatusListener owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        if (owner.statusView != null) {
            // The text is set just before the view is hidden, so it is in place if the view is
            // shown again.
            owner.statusView.setText(AssetUtils.getString(R.string.zip_complete));
            owner.statusView.setVisibility(View.GONE);
        }
        if (owner.callback != null) {
            // Reports the listener's constructor targetPath, with the list received from the unzip
            // step.
            owner.callback.onSuccess(owner.targetPath, list);
        }
    }
}
