/*
 * Turns a sticker tab click into a selection on the owner fragment, passing false as selectItem's
 * third argument.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.material.adapter.StickerTabAdapter;

class StickerRecyclerTabClickListener implements StickerTabAdapter.OnTabClickListener {
    final StickerTabRecyclerFragment owner;

    StickerRecyclerTabClickListener(StickerTabRecyclerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabClick(int position, View view) {
        Logger2.d("mtest", "setOnItemClickListerInf position: " + position + " view.getTag().hashCode(): " + view.getTag().hashCode());
        if (view != null) {
            Object tag = view.getTag();
            // Only views tagged with a TabRecyclerViewHolder select an item; other taps are logged
            // and otherwise ignored.
            if (tag instanceof StickerTabAdapter.TabRecyclerViewHolder) {
                owner.selectItem(position, view, false);
            }
        }
    }
};
