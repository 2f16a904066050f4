/*
 * Main-thread step that stores the categories response body in the detail LiveData.
 */
package com.media.editor.viewmodel;

/**
 * 设置 detail 任务
 */
class SetDetailTask implements Runnable {

    final DetailRequestCallback owner;
    final String detail;

    SetDetailTask(DetailRequestCallback owner, String detail) {
        this.owner = owner;
        this.detail = detail;
    }

    @Override
    public void run() {
        DetailRequestCallback outer = owner;
        outer.viewModel.detailLiveData.setValue(detail);
    }
}
