/*
 * Handles a colour tap in the outline-colour list. It enables the seek bar, clears the owner's
 * selection, marks the tapped colour and stores its primary colour. That colour is then applied
 * directly or to the content view and sticker, depending on the owner's flag.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.WordartBean;

class WordartColorSelectListener implements WordartColorAdapter.ColorSelectListener {
    final FontOutlineFragment owner;

    WordartColorSelectListener(FontOutlineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int position) {
        if (!owner.seekBar.isEnabled()) {
            owner.seekBar.setSeekBarEnable(true);
        }
        // On the first pick, when the index is -1, the seek bar starts at 5 and the index is
        // recorded; later picks leave both unchanged.
        if (owner.selectedIndex == -1) {
            owner.seekBar.setSeekBarProgress(5);
            owner.selectedIndex = position;
        }
        owner.clearSelection();
        owner.colors.get(position).setSelected(true);
        owner.colorAdapter.notifyDataSetChanged();

        owner.selectedColor = owner.colors.get(position).getPrimaryColor();
        if (owner.xunfeiFlag) {
            owner.applyColor(owner.selectedColor);
        } else {
            owner.applyOutlineColor(owner.selectedColor, owner.contentView, owner.sticker);
        }
    }
}
