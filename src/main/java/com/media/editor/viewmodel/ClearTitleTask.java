/*
 * Main-thread step that sets the title LiveData to null after a failed banner request.
 */
package com.media.editor.viewmodel;

/**
 * 清除标题任务
 */
class ClearTitleTask implements Runnable {

    final TitleRequestCallback owner;

    ClearTitleTask(TitleRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TitleRequestCallback outer = owner;
        outer.viewModel.titleLiveData.setValue(null);
    }
}
