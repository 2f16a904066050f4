/*
 * Runnable that shows the error state on the callback's PageStateLayout, doing nothing when that
 * layout is null.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class PageHideTask implements Runnable {
    final DecorationRequestCallback host;

    PageHideTask(DecorationRequestCallback callback) {
        this.host = callback;
    }

    @Override
    public void run() {
        PageStateLayout pl = host.layout;
        if (pl != null) {
            pl.showError();
        }
    }
}
