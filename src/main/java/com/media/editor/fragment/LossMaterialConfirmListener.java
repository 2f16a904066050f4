package com.media.editor.fragment;

import android.view.View;

/**
 * The button of the lost-material notice: the notice closes.
 */
class LossMaterialConfirmListener implements View.OnClickListener {
    final EditFragment owner;

    LossMaterialConfirmListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.lossDialog != null) {
            owner.lossDialog.dismiss();
        }
    }
}
