/*
 * Shows the ComposeFragment's title view and hides its progress layout. It is posted as a task, so
 * the switch happens when the task runs.
 */
package com.media.editor.fragment;

import android.view.View;

/**
 * 显示加载视图：切换标题与进度条的展示。
 */
class ShowTitleRunnable implements Runnable {
    ShowTitleRunnable(ComposeFragment fragment) {
        this.owner = fragment;
    }

    final ComposeFragment owner;

    @Override
    public void run() {
        owner.titleView.setVisibility(View.VISIBLE);
        owner.progressLayout.setVisibility(View.GONE);
    }

}
