/*
 * Runnable that brings the fragment's mask overlay in line with its sticker's mask style and marks
 * the fragment as editing. A mask style value of 0 clears the overlay. Any other value shows the
 * current mask state and makes the overlay visible. Before that, it applies the key frame for the
 * play position, but only when the sticker is a PIPVideoSticker with mask key frames.
 */
package com.media.editor.material.audio;

import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.MaskKeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;

class MaskRefreshTask implements Runnable {

    final PipMaskFragment target;

    MaskRefreshTask(PipMaskFragment ref) {
        target = ref;
    }

    @Override
    public void run() {
        try {
            if (target.sticker.mask_style.value == 0) {
                if (target.maskFrameLayout != null) {
                    target.maskFrameLayout.clearMaskViews();
                }
            } else {
                if (target.maskFrameLayout != null) {
                    if (target.sticker != null
                            && target.sticker instanceof PIPVideoSticker
                            && ((PIPVideoSticker) target.sticker).hasMaskKeyFrame()) {
                        // Apply the interpolated mask key frame for the current play position
                        long currentTime = PlayerLayoutControler.getInstance().getCurrentTime() - target.sticker.getStartTime();
                        MaskKeyFrameData temp = ((PIPVideoSticker) target.sticker).getTempMaskKeyFrameDataByTime(currentTime);
                        ((PIPVideoSticker) target.sticker).setPositionByMaskKeyFrameData(temp);
                        target.maskFrameLayout.showCurMaskState(target.context);
                    } else {
                        target.maskFrameLayout.showCurMaskState(target.context);
                    }
                    target.maskFrameLayout.setVisibility(android.view.View.VISIBLE);
                }
            }
            // This is set after both branches, but it is skipped when an exception is thrown
            // before this point, because the catch only prints the exception.
            target.editing = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
