/*
 * Reacts when a touch lifts off the mask frame. For a picture-in-picture video sticker with a
 * keyframe fragment, it schedules a keyframe selection. If there is no keyframe fragment, it
 * clears the sticker's mask keyframe data instead.
 */
package com.media.editor.material.audio;

import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.MaskFrameLayout;

class MaskFrameCallback implements MaskFrameLayout.PointUpCallBack {
    final PipMaskFragment owner;

    MaskFrameCallback(PipMaskFragment pipMaskFragment) {
        this.owner = pipMaskFragment;
    }

    @Override
    public void onPointUp() {
        if (owner.sticker instanceof PIPVideoSticker && owner.keyframeFragment != null) {
            long time = owner.keyframeTime;
            // -1 marks that no keyframe time is selected, so the keyframe fragment's current play
            // time is used instead.
            if (time == -1) {
                time = owner.keyframeFragment.getPlayTime();
            }
            // The selection is posted on the fragment's handler 200 ms later instead of running
            // inside the touch callback.
            owner.handler.postDelayed(new DelayedSeekRunnable(this, time), 200L);
        } else if ((owner.keyframeFragment == null || !owner.keyframeFragment.isVisible()) && owner.sticker != null && (owner.sticker instanceof PIPVideoSticker) && ((PIPVideoSticker) owner.sticker).hasMaskKeyFrame()) {
            ((PIPVideoSticker) owner.sticker).clearMaskKeyFrameData();
        }
    }
}
