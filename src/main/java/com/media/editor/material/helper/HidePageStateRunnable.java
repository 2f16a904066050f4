/*
 * Runnable that calls hideLoading on the PageStateLayout it was built with, and does nothing when
 * that layout is null.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class HidePageStateRunnable implements Runnable {
    final DraftCleaner owner;
    final PageStateLayout layout;

    HidePageStateRunnable(DraftCleaner owner, PageStateLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void run() {
        if (this.layout != null) {
            this.layout.hideLoading();
        }

    }
}
