/*
 * Click wrapper that passes a click on to the given listener only while the footer's recorded
 * state is STATE_FAIL; in every other state, or when the listener is null, the click is dropped.
 */
package com.media.editor.view.recyclerview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final DefaultFooterView footerView;
    final View.OnClickListener clickListener;

    FooterClickListener(DefaultFooterView footerView, View.OnClickListener clickListener) {
        this.footerView = footerView;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (footerView.state == FooterView.STATE_FAIL) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
