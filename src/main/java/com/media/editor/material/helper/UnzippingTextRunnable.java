/*
 * Sets the holder's status TextView to the unzipping string resource if that view is non-null,
 * reading the view from the holder when run.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

class UnzippingTextRunnable implements Runnable {
    final SubtitleUnzipCallback holder;

    UnzippingTextRunnable(SubtitleUnzipCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        TextView statusText = this.holder.statusText;
        if(statusText != null) {
            statusText.setText(AssetUtils.getString(R.string.unzipping));
        }
    }
}
