/*
 * Runs once a music download has finished. It closes the fragment's database and stores the
 * downloaded file path on the bean. It then refreshes the play state and the item's audio view,
 * and dismisses a showing loading dialog.
 */
package com.media.editor.material.audio.music_new;

class DownloadFinishRunnable implements Runnable {
    final DownloadTask task;

    DownloadFinishRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.closeDatabase();
        task.music.setFilePath(task.fileName);
        task.fragment.updatePlayState(task.music, true);
        task.music.mainViewHolder.audioView.setData(task.music);
        if (task.fragment.loadingDialog != null && task.fragment.loadingDialog.isShowing()) {
            task.fragment.loadingDialog.dismiss();
        }
    }
}
