/*
 * Click handler that only dismisses ComposeFragment's give-up dialog, leaving compose state and
 * output files untouched.
 */
package com.media.editor.fragment;

import android.view.View;

class GiveUpCancelClickListener implements View.OnClickListener {
    final ComposeFragment owner;


    GiveUpCancelClickListener(ComposeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.giveUpDialog.dismiss();
    }
}
