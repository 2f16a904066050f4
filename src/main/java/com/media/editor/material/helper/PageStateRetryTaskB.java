package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class PageStateRetryTaskB implements Runnable {
    final DecorationCallback owner;

    PageStateRetryTaskB(DecorationCallback outer) {
        this.owner = outer;
    }

    public void run() {
        // Does nothing while stateLayout is null.
        if (owner.stateLayout != null) {
            owner.stateLayout.hideLoading();
        }
    }
}
