/*
 * Main-thread step that sets the detail LiveData to null after a failed categories request.
 */
package com.media.editor.viewmodel;

/**
 * 清除 detail 任务
 */
class ClearDetailTask implements Runnable {

    final DetailRequestCallback owner;

    ClearDetailTask(DetailRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DetailRequestCallback outer = owner;
        outer.viewModel.detailLiveData.setValue(null);
    }
}
