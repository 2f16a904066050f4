/*
 * Confirms the picture-in-picture blend choice. It resets the host's VIP sign and edit controls,
 * clears any sticker slide selection and, when the check-all icon is selected, applies the blend
 * to all stickers. It then refreshes the editor, reports analytics, releases the owner's helper
 * and hides undo and redo.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;

class MixAddClickListener implements View.OnClickListener {
    final PipBlendFragment owner;

    MixAddClickListener(PipBlendFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.hostFragment != null) {
            owner.hostFragment.showVIPTopSign(false, "pipmix");
            owner.hostFragment.setEditControlsHidden(false);
            // The frame slide and its sticker slide may each be null, so both are checked before
            // clearing.
            if (owner.hostFragment.getFragment_FrameSlide() != null && owner.hostFragment.getFragment_FrameSlide().getStickerSlide() != null) {
                owner.hostFragment.getFragment_FrameSlide().getStickerSlide().clearSelection();
            }
        }
        if (owner.checkAllIcon.isSelected()) {
            owner.applyLayerCombineToStickers();
        }
        editor_context.getInstance().refresh2();
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_mix_add");
        try {
            // The blend-mode event is sent only when not overseas, using the id of the sticker at
            // selectedMixIndex. Any exception here, such as an index out of range, is printed and
            // the click carries on.
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();

                params.put("type", owner.pipStickers.get(owner.selectedMixIndex).getId());
                AnalyticsHelper.reportEventWithParams(owner.getContext(), "qhme_video_edit_pip_blend_mode", params);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        owner.releaseHelper();
        PlayerLayoutControler.getInstance().setUndoRedoVisible(false);

    }
}
