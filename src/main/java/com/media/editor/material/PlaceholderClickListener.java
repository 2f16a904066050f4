package com.media.editor.material;

import android.view.View;

/**
 * Consumes clicks on the panel so they do not reach the editor underneath.
 */
class PlaceholderClickListener implements View.OnClickListener {
    final BgColorFragment owner;

    PlaceholderClickListener(BgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
