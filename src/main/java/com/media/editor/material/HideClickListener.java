package com.media.editor.material;

import android.view.View;

/**
 * Cancel: the clip gets its colour back and the panel closes.
 */
class HideClickListener implements View.OnClickListener {
    final BgColorFragment owner;

    HideClickListener(BgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancelEdit(true);
    }
}
