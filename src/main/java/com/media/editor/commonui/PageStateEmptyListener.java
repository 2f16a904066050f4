/*
 * Forwards a click to the layout's emptyListener.onEmptyClick, reading that field at click time,
 * so a later replacement takes effect.
 */
package com.media.editor.commonui;

import android.view.View;

class PageStateEmptyListener implements View.OnClickListener {
    final PageStateLayout pageStateLayout;

    PageStateEmptyListener(PageStateLayout layout)
    {
        this.pageStateLayout = layout;
    }

    @Override
    public void onClick(View v) {
        this.pageStateLayout.emptyListener.onEmptyClick();
    }
}
