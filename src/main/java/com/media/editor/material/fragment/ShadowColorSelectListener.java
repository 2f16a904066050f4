/*
 * Handles a tap on a shadow colour. It marks only that colour as selected, stores its primary
 * colour as the fragment's shadow colour, and re-applies the shadow using the current feather and
 * transparency seek bar values.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.WordartColorAdapter;

class ShadowColorSelectListener implements WordartColorAdapter.ColorSelectListener {
    final FontProjectionFragment fragment;

    ShadowColorSelectListener(FontProjectionFragment fontProjectionFragment) {
        this.fragment = fontProjectionFragment;
    }

    @Override
    public void onColorSelected(int i) {
        this.fragment.clearColorSelection();
        this.fragment.colorList.get(i).setSelected(true);
        this.fragment.colorAdapter.notifyDataSetChanged();
        this.fragment.fontProjectionColor = this.fragment.colorList.get(i).getPrimaryColor();
        int featherProgress = this.fragment.featherSeekBar.getProgress();
        int transparencyProgress = this.fragment.transparencySeekBar.getProgress();
        // cachedValue is built from alphaProgress, while the shadow applied below uses the
        // transparency seek bar's progress.
        this.fragment.cachedValue = this.fragment.buildShadowColor(this.fragment.fontProjectionColor, this.fragment.alphaProgress, this.fragment.viewContent);
        // One sticker kind receives a colour built through buildShadowColor via
        // notifyShadowChanged; the other goes through applyShadow with the raw values.
        if (this.fragment.isXunfeiSticker) {
            this.fragment.notifyShadowChanged(this.fragment.buildShadowColor(this.fragment.fontProjectionColor, transparencyProgress, this.fragment.viewContent), featherProgress);
        } else {
            this.fragment.applyShadow(transparencyProgress, featherProgress, this.fragment.fontProjectionColor, this.fragment.viewContent);
        }
    }
}
