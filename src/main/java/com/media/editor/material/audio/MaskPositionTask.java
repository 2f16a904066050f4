/*
 * Runnable that moves the fragment's sticker mask to the player's current position and then
 * redraws the fragment's mask overlay; it does nothing when the sticker or the overlay is null.
 */
package com.media.editor.material.audio;

import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.MaskKeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;

class MaskPositionTask implements Runnable {

    final PipMaskFragment target;

    MaskPositionTask(PipMaskFragment ref) {
        target = ref;
    }

    @Override
    public void run() {
        if (target.sticker != null && target.maskFrameLayout != null) {
            // The time is relative to the sticker's start, so a player time of 5000 with a sticker
            // start of 2000 gives 3000.
            long currentTime = PlayerLayoutControler.getInstance().getCurrentTime() - target.sticker.getStartTime();
            MaskKeyFrameData maskKeyFrameData = ((PIPVideoSticker) target.sticker).getTempMaskKeyFrameDataByTime(currentTime);
            ((PIPVideoSticker) target.sticker).setPositionByMaskKeyFrameData(maskKeyFrameData);
            target.maskFrameLayout.showCurMaskState(target.context);
        }
    }
}
