/*
 * Listener for the subtitle shadow feather bar. It reapplies the cached shadow color with the new
 * feather progress through the same two owner paths the alpha listener uses.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.widget.SeekBar;

import com.media.editor.material.helper.SeekBarHelper;

//目地:字幕阴影羽化SeekBar监听
class ShadowFeatherSeekBarListener implements SeekBarHelper.SeekBarChangeListener {
    final FontProjectionFragment owner;

    ShadowFeatherSeekBarListener(FontProjectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // If the alpha bar has not filled cachedValue yet, the color is built here from the
        // current alpha, so even a first feather change has a color.
        if (TextUtils.isEmpty(owner.cachedValue)) {
            owner.cachedValue = owner.buildShadowColor(owner.fontProjectionColor, owner.alphaProgress, owner.viewContent);
        }
        if (owner.isXunfeiSticker) {
            owner.notifyShadowChanged(owner.cachedValue, progress);
        } else {
            owner.applyShadowColor(owner.cachedValue, progress, owner.viewContent);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
