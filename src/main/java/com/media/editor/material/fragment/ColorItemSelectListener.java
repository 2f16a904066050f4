/*
 * Handles a tap on a projection colour swatch. It enables the transparency and feather bars, makes
 * the tapped entry the only selected one, stores its primary colour and re-applies the projection.
 * The sticker type decides the path: one kind gets a colour string from getShadowColor plus the
 * feather value, and the other gets the raw colour with both bar values.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;

class ColorItemSelectListener implements WordartColorAdapter.ColorSelectListener {
    final SubtitleProjectionFragment fragment;

    ColorItemSelectListener(SubtitleProjectionFragment subtitleprojectionfragment) {
        fragment = subtitleprojectionfragment;
    }

    @Override
    public void onColorSelected(int i) {
        fragment.transparencyBar.setSeekBarEnable(true);
        fragment.featherBar.setSeekBarEnable(true);
        // Clearing first keeps a single selected entry; index i comes from the adapter and must be
        // within colorBeans.
        fragment.clearSelection();
        fragment.colorBeans.get(i).setSelected(true);
        fragment.colorAdapter.notifyDataSetChanged();
        fragment.currentColor = fragment.colorBeans.get(i).getPrimaryColor();
        int featherProgress = fragment.featherBar.getSeekBarProgress();
        int transparencyProgress = fragment.transparencyBar.getSeekBarProgress();
        // selectedColor is built from progressValue, while the colour applied below uses the
        // transparency bar's current progress.
        fragment.selectedColor = fragment.getShadowColor(fragment.currentColor, fragment.progressValue, fragment.contentView);
        if (fragment.isXunfeiSticker) {
            String colorString = fragment.getShadowColor(fragment.currentColor, transparencyProgress, fragment.contentView);
            fragment.applyColorProgress(colorString, featherProgress);
        } else {
            fragment.applyProjectionStyle(transparencyProgress, featherProgress, fragment.currentColor, fragment.contentView);
        }
    }
}
