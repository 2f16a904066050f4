/*
 * Forwards a click to the layout's stateListener.onRetryClick, reading the field at click time, as
 * PageStateReloadListener also does.
 */
package com.media.editor.commonui;

import android.view.View;

class PageStateRetryListener implements View.OnClickListener {
    final PageStateLayout pageStateLayout;

    PageStateRetryListener(PageStateLayout layout)
    {
        this.pageStateLayout = layout;
    }

    @Override
    public void onClick(View v) {
        this.pageStateLayout.stateListener.onRetryClick();
    }
}
