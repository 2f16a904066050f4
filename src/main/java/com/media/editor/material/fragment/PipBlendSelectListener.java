/*
 * Applies a blend mode to the picture-in-picture sticker when a mix item is tapped. It toggles the
 * host's VIP sign for that item and maps the position to a QhLayerCombine constant by index. It
 * then pushes the updated sticker to StickerAudioManager and logs the choice.
 */
package com.media.editor.material.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.adapter.PipSettingMixAdapter;
import com.media.editor.util.EventLogger;
import com.qihoo.vue.configs.QhLayerCombine;

import java.util.HashMap;

class PipBlendSelectListener implements PipSettingMixAdapter.MixItemClickListener {
    final PipBlendFragment owner;

    PipBlendSelectListener(PipBlendFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the mix list are ignored entirely, with no VIP sign change and no
        // blend applied.
        if (position >= 0 && position < owner.mixBeans.size()) {
            owner.selectedMixIndex = position;
            if (owner.mixBeans.get(owner.selectedMixIndex).isVip()) {
                if (owner.hostFragment != null) {
                    owner.hostFragment.showVIPTopSign(true, "pipmix");
                }
            } else {
                if (owner.hostFragment != null) {
                    owner.hostFragment.showVIPTopSign(false, "pipmix");
                }
            }
            // The mix list and the enum are indexed in parallel, so the position is also bounded
            // by the enum count. For example, position 2 applies QhLayerCombine.values()[2].
            if (position >= 0 && position < QhLayerCombine.values().length) {
                owner.pipSticker.setLayerCombine(QhLayerCombine.values()[position]);
                StickerAudioManager.getInstance().updateSticker(owner.pipSticker, true);
                // Logging failures are caught here, so they cannot undo the blend already applied
                // to the sticker.
                try {
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("action", "" + QhLayerCombine.values()[position]);
                    EventLogger.logEvent(owner.getContext(), "ve_video_pipBlending_apply", map2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The analytics report is only sent when the app is not in overseas mode.
                if (!MediaApplication.isOverSea()) {
                    AnalyticsHelper.reportEvent(owner.getContext(), "qhme_video_edit_overlay_blend");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
