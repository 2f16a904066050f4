package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;
import com.media.editor.material.bean.WordartBean;

    /**
     * Applies the tapped palette color to one subtitle or to all of them.
     */
    class ColorPickerSelectListener implements WordartColorAdapter.ColorSelectListener {
        final FontColorDialogFragment owner; ColorPickerSelectListener(FontColorDialogFragment outer) { this.owner = outer; }
        @Override
        public void onColorSelected(int i) {
            owner.seekBarView.setSeekBarEnable(true);
            // Clear every color first, so exactly one is marked selected when the adapter
            // refreshes.
            owner.clearColorSelection();
            ((WordartBean.ColorBean) owner.colorList.get(i)).setSelected(true);
            owner.colorAdapter.notifyDataSetChanged();
            owner.fontColor = ((WordartBean.ColorBean) owner.colorList.get(i)).getPrimaryColor();
            // applyToAll sends the color to every subtitle. Otherwise only the selected view and
            // sticker change.
            if (owner.applyToAll) {
                owner.applyFontColorToAll(owner.fontColor);
            } else {
                owner.applyFontColor(owner.fontColor, owner.selectedView, owner.selectedSticker);
            }
        }
    }
