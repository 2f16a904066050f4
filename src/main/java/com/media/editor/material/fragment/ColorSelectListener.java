/*
 * Reacts to a pick in the outline dialog's color grid: marks only the chosen color as selected,
 * stores its primary color, and applies it as font color for Xunfei stickers or as outline color
 * otherwise.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;

class ColorSelectListener implements WordartColorAdapter.ColorSelectListener {
    final FragmentFontOutlineDialog owner;

    ColorSelectListener(FragmentFontOutlineDialog fragmentFontOutlineDialog) {
        this.owner = fragmentFontOutlineDialog;
    }

    @Override
    public void onColorSelected(int i) {
        // An index of -1 means no earlier pick; only that first pick sets the slider to 5 and
        // records the index, and later picks leave both unchanged.
        if (this.owner.selectedColorIndex == -1) {
            this.owner.seekBarHelper.setProgressValue(5);
            this.owner.selectedColorIndex = i;
        }
        // Clearing every flag before setting one keeps a single color marked.
        this.owner.clearColorSelection();
        this.owner.colorBeans.get(i).setSelected(true);
        this.owner.colorAdapter.notifyDataSetChanged();
        this.owner.selectedColor = this.owner.colorBeans.get(i).getPrimaryColor();
        if (this.owner.isXunfeiSticker) {
            this.owner.applyFontColor(this.owner.selectedColor);
        } else {
            this.owner.applyOutlineColor(this.owner.selectedColor, this.owner.contentView);
        }
    }
}
