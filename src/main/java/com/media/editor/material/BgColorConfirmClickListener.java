package com.media.editor.material;

import android.view.View;

/**
 * Confirm: a changed colour is committed and the panel closes.
 */
class BgColorConfirmClickListener implements View.OnClickListener {
    final BgColorFragment owner;

    BgColorConfirmClickListener(BgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.commitIfChanged();
        owner.dismiss();
    }
}
