package com.media.editor.material.audio.music_new;

/**
 * Sets the downloaded file path on the bean before updatePlayState and setData, which run after
 * it.
 */
class DownloadFinishRunnable implements Runnable {
    final DownloadTask task;

    DownloadFinishRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.showExpiredDialog();
        task.bean.setFilePath(task.path);
        task.fragment.updatePlayState(task.bean, true);
        task.bean.mainViewHolder.audioView.setData(task.bean);
        if (task.fragment.expiredDialog != null && task.fragment.expiredDialog.isShowing()) {
            task.fragment.expiredDialog.dismiss();
        }
    }
}
