/*
 * Forwards a click to PackagingFragment.nextBtnClickImpl, so the next-step logic lives in the
 * fragment, not here.
 */
package com.media.editor.fragment;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
    final PackagingFragment owner;


    NextButtonListener(PackagingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.nextBtnClickImpl();
    }
}
