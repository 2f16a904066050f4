/*
 * Makes the mask frame visible and redraws its current mask state. For a picture-in-picture video
 * sticker with mask keyframes, it first moves the sticker to its interpolated keyframe position
 * for the player's current time. It then marks the fragment as editing.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.MaskKeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;

class MaskPositionUpdater implements Runnable {
    final PipMaskFragment owner;

    MaskPositionUpdater(PipMaskFragment pipMaskFragment) {
        this.owner = pipMaskFragment;
    }

    @Override
    public void run() {
        try {
            if (owner.maskFrameLayout != null) {
                owner.maskFrameLayout.setVisibility(View.VISIBLE);
                if (owner.sticker != null && (owner.sticker instanceof PIPVideoSticker) && ((PIPVideoSticker) owner.sticker).hasMaskKeyFrame()) {
                    // Player time is made relative to the sticker's start: a player at 5000 ms and
                    // a sticker starting at 2000 ms give 3000 ms.
                    long currentTime = PlayerLayoutControler.getInstance().getCurrentTime() - owner.sticker.getStartTime();
                    MaskKeyFrameData tempMaskKeyFrameDataByTime = ((PIPVideoSticker) owner.sticker).getTempMaskKeyFrameDataByTime(currentTime);
                    ((PIPVideoSticker) owner.sticker).setPositionByMaskKeyFrameData(tempMaskKeyFrameDataByTime);
                    owner.maskFrameLayout.showCurMaskState(owner.context);
                } else {
                    owner.maskFrameLayout.showCurMaskState(owner.context);
                }
            }
            // The editing flag is set even when the mask frame layout is null.
            owner.editing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
