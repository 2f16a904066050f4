package com.media.editor.material;

import android.view.View;

/**
 * Cancel: the clip gets its colour back and the panel closes.
 */
class CancelEditClickListener implements View.OnClickListener {
    final BgColorFragment owner;

    CancelEditClickListener(BgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelEdit(true);
    }
}
