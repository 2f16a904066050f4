package com.media.editor.selectResoure.helper;

class ResultDeliverTask implements Runnable {
    final AlbumQueryTask task;

    ResultDeliverTask(AlbumQueryTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Hands the task's mode to onProgress unchanged.
        task.callback.onProgress(task.mode);
    }
}
