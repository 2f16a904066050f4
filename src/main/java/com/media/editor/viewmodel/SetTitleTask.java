/*
 * Main-thread step that stores the banner response body in the title LiveData.
 */
package com.media.editor.viewmodel;

/**
 * 设置标题任务
 */
class SetTitleTask implements Runnable {

    final TitleRequestCallback owner;
    final String title;

    SetTitleTask(TitleRequestCallback owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void run() {
        TitleRequestCallback outer = owner;
        outer.viewModel.titleLiveData.setValue(title);
    }
}
