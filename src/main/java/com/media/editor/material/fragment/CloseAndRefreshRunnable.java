/*
 * Passes the task's fragment to FragmentRouter.addFragment, then calls onDetailClosed on the
 * fragment's callback if it has one.
 */
package com.media.editor.material.fragment;

import com.media.editor.fragment.FragmentRouter;

/**
 * 关闭页面并通知回调
 */
class CloseAndRefreshRunnable implements Runnable {
    final TutorialEditorJumpTask host;

    CloseAndRefreshRunnable(TutorialEditorJumpTask host) {
        this.host = host;
    }

    public void run() {
        FragmentRouter.addFragment(host.fragment);
        if (host.fragment.callback != null) {
            host.fragment.callback.onDetailClosed();
        }
    }
}
