/*
 * Listener for the subtitle shadow alpha bar. Every change, from the user or not, stores the
 * progress and rebuilds the shadow color from the projection color and alpha. The color is then
 * applied, together with the feather bar's current progress, through one of two owner paths.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarHelper;

//目地:字幕阴影透明度SeekBar监听
class ShadowAlphaSeekBarListener implements SeekBarHelper.SeekBarChangeListener {
    final FontProjectionFragment owner;

    ShadowAlphaSeekBarListener(FontProjectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.alphaProgress =  progress;
        int featherProgress = owner.featherSeekBar.getProgress();
        // cachedValue is the same field the feather listener reuses.
        owner.cachedValue = owner.buildShadowColor(owner.fontProjectionColor, owner.alphaProgress, owner.viewContent);
        if (owner.isXunfeiSticker) {
            owner.notifyShadowChanged(owner.cachedValue, featherProgress);
        } else {
            owner.applyShadowColor(owner.cachedValue, featherProgress, owner.viewContent);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
