/*
 * UI-thread step that sets the unzipping text on the listener's status view.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

class UnzipProgressTask implements Runnable {
    final UnzipStatusListener owner;

    UnzipProgressTask(UnzipStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The status view is optional.
        if (owner.statusView != null) {
            owner.statusView.setText(AssetUtils.getString(R.string.unzipping));
        }
    }
}
