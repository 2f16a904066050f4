/*
 * Handles a colour tap: it clears every selection, marks the tapped entry, refreshes the adapter
 * and stores its primary colour. It then applies that colour to the subtitle when isXunfeiSticker
 * is set, or otherwise to contentView.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;

/**
 * 点击颜色回调
 * 先全部取消选中、再选中当前颜色并应用
 */
class ColorSelectionListener implements WordartColorAdapter.ColorSelectListener {
    final FontColorDialogFragment host;

    ColorSelectionListener(FontColorDialogFragment host) {
        this.host = host;
    }

    public void onColorSelected(int index) {
        host.clearColorSelection();
        host.colorList.get(index).setSelected(true);
        host.colorAdapter.notifyDataSetChanged();
        host.selectedColor = host.colorList.get(index).getPrimaryColor();
        if (host.isXunfeiSticker) {
            host.applyColorToSubtitle(host.selectedColor);
        } else {
            host.applyColor(host.selectedColor, host.contentView);
        }
    }
}
