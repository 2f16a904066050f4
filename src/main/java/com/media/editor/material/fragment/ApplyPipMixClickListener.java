/*
 * Confirms the pip blend choice on click. It restores the host edit screen's controls and
 * refreshes its slides, then copies the chosen layer combine and intensity onto the sticker. It
 * then pushes the sticker to the shared audio manager and releases the helper.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.EditFragment;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.video.PlayerLayoutControler;

class ApplyPipMixClickListener implements View.OnClickListener {
    final PipBlendFragment fragment;

    ApplyPipMixClickListener(PipBlendFragment pipBlendFragment) {
        fragment = pipBlendFragment;
    }

    @Override
    public void onClick(View view) {

        EditFragment editFragment = fragment.hostFragment;
        if (editFragment != null) {
            editFragment.showVIPTopSign(false, "pipmix");
            editFragment.setEditControlsHidden(false);
            // Slides are refreshed only when both the frame-slide fragment and its sticker slide
            // exist.
            if (editFragment.getFragment_FrameSlide() != null &&
                    editFragment.getFragment_FrameSlide().getStickerSlide() != null) {
                editFragment.getFragment_FrameSlide().refreshAllSlides();
            }
        }
        // Blend values are written to the sticker before updateSticker, so the manager receives
        // the new settings.
        fragment.pipSticker.setLayerCombine(fragment.layerCombine);
        fragment.pipSticker.setLayerIntensity(fragment.intensity);
        StickerAudioManager.getInstance().updateSticker(fragment.pipSticker, true);
        fragment.releaseHelper();
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);
    }
}
