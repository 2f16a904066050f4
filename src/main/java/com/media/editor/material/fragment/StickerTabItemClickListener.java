/*
 * Forwards an item click in the sticker tab's adapter view to the owning fragment's
 * handleItemClick with the clicked position and view, passing false as the third argument.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class StickerTabItemClickListener implements AdapterView.OnItemClickListener {
    final StickerTabItemFragment owner;

    StickerTabItemClickListener(StickerTabItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        owner.handleItemClick(i, view, false);
    }
}
