/*
 * Runs on the UI thread after a successful unzip. It sets the status text to the zip-complete
 * string and hides it, then hands the unzip path to the material unzip listener. Each of the two
 * steps is skipped when its target is null.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.listener.MaterialUnzipListener;
import com.media.editor.util.AssetUtils;

class ProgressTextResetTask implements Runnable {
    final SubtitleUnzipCallback statusText;

    ProgressTextResetTask(SubtitleUnzipCallback callback) {
        this.statusText = callback;
    }

    @Override
    public void run() {
        TextView sp = statusText.statusText;
        if (sp != null) {
            sp.setText(AssetUtils.getString(R.string.zip_complete));
            statusText.statusText.setVisibility(View.GONE);
        }
        MaterialUnzipListener listener = statusText.materialCallback;
        if (listener != null) {
            listener.onUnzipComplete(statusText.unzipPath);
        }
    }
}
