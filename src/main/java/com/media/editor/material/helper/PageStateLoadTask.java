/*
 * When run, hides the PageStateLayout of the given VideoAnimCallback. A null layout at that moment
 * makes the task do nothing.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

/**
 * 隐藏页面状态布局
 */
class PageStateLoadTask implements Runnable {
    final VideoAnimCallback owner;

    PageStateLoadTask(VideoAnimCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PageStateLayout pageStateLayout = owner.layout;
        if (pageStateLayout != null) {
            pageStateLayout.hide();
        }
    }
}
