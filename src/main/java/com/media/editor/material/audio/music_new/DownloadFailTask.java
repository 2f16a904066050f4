/*
 * Runs on the edit fragment's uiHandler after EditDownloadListener reports a file download error.
 * It shows a failure toast, closes the loading dialog that EditDownloadCallback opened, and stops
 * the net music preview if that fragment exists.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class DownloadFailTask implements Runnable {
    final EditDownloadListener task;

    DownloadFailTask(EditDownloadListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.fail));
        if (task.fragment.loadingDialog != null && task.fragment.loadingDialog.isShowing()) {
            task.fragment.loadingDialog.dismiss();
        }
        if (task.fragment.netMusicFragment != null) {
            task.fragment.netMusicFragment.stopPlaying();
        }
    }
}
