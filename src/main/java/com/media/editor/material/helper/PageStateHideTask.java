/*
 * When run, hides the owner's PageStateLayout. The layout field is read at run time, and nothing
 * happens while it is null.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

/**
 * 页面状态隐藏任务
 */
class PageStateHideTask implements Runnable {
    final VideoAnimCallback owner;

    PageStateHideTask(VideoAnimCallback owner) {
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
