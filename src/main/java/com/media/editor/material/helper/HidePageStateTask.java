/*
 * Runnable that hides the given page-state layout when it runs, and does nothing if that layout is
 * null.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class HidePageStateTask implements Runnable {
    final DraftCleaner owner;
    final PageStateLayout pageState;

    HidePageStateTask(DraftCleaner cleaner,PageStateLayout layout){
        this.owner = cleaner;
        this.pageState = layout;
    }

    @Override
    public void run(){
        if (this.pageState != null){
            this.pageState.hide();
        }
    }
}
