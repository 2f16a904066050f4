/*
 * Handles a tap on a color swatch: marks only that color selected, stores its primary color and
 * applies it to the subtitle stickers.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;

    class ColorPickerSelectListener implements WordartColorAdapter.ColorSelectListener {
        final ColorFragment owner; ColorPickerSelectListener(ColorFragment outer) { this.owner = outer; }
        @Override
        public void onColorSelected(int i) {
            // Picking any color re-enables the seek bar.
            owner.seekBar.setSeekBarEnable(true);
            // Clearing every entry first leaves a single selected swatch. notifyDataSetChanged
            // then redraws the whole list.
            owner.clearSelection();
            // i must be a valid index into colorList.
            owner.colorList.get(i).setSelected(true);
            owner.colorAdapter.notifyDataSetChanged();
            owner.fontColor = owner.colorList.get(i).getPrimaryColor();
            // A Xunfei subtitle sends the color to every subtitle. Otherwise only the selected view and
            // sticker change.
            if (owner.isXunfeiSticker) {
                owner.applyFontColor(owner.fontColor);
            } else {
                owner.applyColorToSticker(owner.fontColor, owner.stickerView, owner.subtitleSticker);
            }
        }
    }
