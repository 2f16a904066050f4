/*
 * Forwards a click on one pager page to the adapter's page click listener with the position fixed
 * at bind time; nothing happens when no listener is set.
 */
package com.media.editor.homepage.preview;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final int position;
    final VideoPagerAdapter owner;

    ItemClickListener(VideoPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.pageClickListener != null) {
            owner.pageClickListener.onPageClick(position);
        }
    }
}
