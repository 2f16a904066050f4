/*
 * Runs on the UI thread after an unzip failure: sets the status text to the zip-fail string and
 * hides it at once. Unlike the success path, it does not call the material listener.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

class SubtitleZipFailTask implements Runnable {
    final SubtitleUnzipCallback statusText;

    SubtitleZipFailTask(SubtitleUnzipCallback callback) {
        this.statusText = callback;
    }

    @Override
    public void run() {
        TextView sp = statusText.statusText;
        if (sp != null) {
            sp.setText(AssetUtils.getString(R.string.zip_fail));
            statusText.statusText.setVisibility(View.GONE);
        }
    }
}
