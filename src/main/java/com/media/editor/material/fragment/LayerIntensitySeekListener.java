/*
 * Applies the picture-in-picture blend intensity slider to the owner's sticker and refreshes the
 * sticker in the audio manager.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.StickerAudioManager;

class LayerIntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final PipBlendFragment owner;

    LayerIntensitySeekListener(PipBlendFragment pipBlendFragment) {
        this.owner = pipBlendFragment;
    }

    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Without a sticker, moving the slider does nothing, not even the label.
        if (this.owner.pipSticker != null) {
            this.owner.currentIntensity = progress;
            // The intensity is read back from the owner's slider helper, not from the progress
            // argument.
            this.owner.pipSticker.setLayerIntensity(this.owner.seekBar.getSeekBarProgress());
            StickerAudioManager.getInstance().updateSticker(this.owner.pipSticker, false);
            // Outside keyframe editing, a manual change drops the sticker's blend intensity
            // keyframes so the fixed value takes effect.
            if (this.owner.keyframeFragment == null || !this.owner.keyframeFragment.isVisible()) {
                this.owner.pipSticker.blendIntensityKeyFrame.clear();
            }
            this.owner.progressText.setText(progress + "");
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
