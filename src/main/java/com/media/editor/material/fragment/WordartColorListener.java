/*
 * Handles color picks from the wordart color list for an OutlineFragment. Position 0 disables the
 * alpha and radius sliders and zeroes them. Any other position enables both sliders. The listener
 * then records the pick and marks that entry alone as selected. It stores the entry's primary
 * color as the background and applies it through onColorChanged or applyColor, depending on
 * isXunfei.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;

class WordartColorListener implements WordartColorAdapter.ColorSelectListener {
    final OutlineFragment outer;

    WordartColorListener(OutlineFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onColorSelected(int pos) {
        if (pos == 0) {
            outer.alphaSeekBar.setSeekBarEnable(false);
            outer.radiusSeekBar.setSeekBarEnable(false);
            this.outer.alphaSeekBar.setSeekBarProgress(0);
            this.outer.radiusSeekBar.setSeekBarProgress(0);
            outer.backgroundColor = OutlineFragment.noColor;
            outer.alphaPercent = outer.alphaMax;
            outer.radiusPercent = 0;
        } else {
            outer.alphaSeekBar.setSeekBarEnable(true);
            outer.radiusSeekBar.setSeekBarEnable(true);
            // selectedPos of -1 means nothing was picked yet; alpha resets to 100 only when coming
            // from none or from position 0, so a chosen alpha survives switching between real
            // colors.
            if (outer.selectedPos == -1 || outer.selectedPos == 0) {
                outer.alphaSeekBar.setSeekBarProgress(100);
                outer.alphaPercent = 100;
            }
        }
        // Recorded before clearing, so the next pick can compare against this one.
        outer.selectedPos = pos;
        outer.clearSelection();
        if (pos >= 0) {
            outer.colorList.get(pos).setSelected(true);
        }
        outer.colorAdapter.notifyDataSetChanged();
        outer.backgroundColor = outer.colorList.get(pos).getPrimaryColor();
        if (outer.isXunfei) {
            outer.onColorChanged(outer.backgroundColor);
        } else {
            outer.applyColor(outer.backgroundColor, outer.contentView, outer.subtitleSticker);
        }
    }
}
