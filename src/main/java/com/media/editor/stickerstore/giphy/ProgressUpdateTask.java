/*
 * Shows conversion progress on the task's LoadingDialog, if one exists. The fraction is scaled by
 * 100 and truncated, so 0.427 becomes 42.
 */
package com.media.editor.stickerstore.giphy;

class ProgressUpdateTask implements Runnable {
    final GifConvertListener listener;

    final float progress;

    ProgressUpdateTask(GifConvertListener listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (this.listener.task.progressDialog != null) {
            this.listener.task.progressDialog.setProgress((int)(this.progress * 100.0F));
        }

    }
}
