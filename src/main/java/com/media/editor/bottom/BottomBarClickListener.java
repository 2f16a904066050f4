/*
 * Click listener holding the bottom-bar fragment that created it; onClick ignores both the view
 * and the owner.
 */
package com.media.editor.bottom;

import android.view.View;

class BottomBarClickListener implements android.view.View.OnClickListener {
    final BottomBarFragment owner;

    BottomBarClickListener(BottomBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
