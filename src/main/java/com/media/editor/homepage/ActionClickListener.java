/*
 * Click handler that dismisses the options dialog held by the adapter of the given
 * MoreButtonClickListener; it ignores the clicked view.
 */
package com.media.editor.homepage;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MoreButtonClickListener holder;

    ActionClickListener(MoreButtonClickListener moreButtonClickListener) {
        this.holder = moreButtonClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.holder.adapter.optionsDialog.dismiss();
    }
}
