/*
 * Handles the confirm tap of the animation dialog. It calls applyAnimaFrame, then acts by sticker
 * type: a picture-in-picture sticker is refreshed and its motion choice logged, while a subtitle
 * sticker gets the clip animation time pushed into its start and end animation sets. It then runs
 * the dialog's optional confirm callback, syncs the text to the seek bar, calls applyAnimaFrame
 * again, restores the player, shows the frame slide controls and dismisses the dialog. For
 * subtitle stickers, the subtitles are refreshed after the dismiss.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.animation.SubtitleAnimaBase;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;

import java.util.HashMap;

class AnimaConfirmClickListener implements View.OnClickListener {
    final FragmentAnimaDialog dialog;

    AnimaConfirmClickListener(FragmentAnimaDialog fragmentAnimaDialog) {
        this.dialog = fragmentAnimaDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.applyAnimaFrame();
        HashMap hashMap;
        if (this.dialog.sticker instanceof PIPVideoSticker) {
            editor_context.getInstance().refreshPipSticker((PIPVideoSticker) this.dialog.sticker, true);
            hashMap = new HashMap();
            // Values 0 to 4 of clip_anmia_time_type map to the logged action name. Any other value
            // leaves the map empty, so the event is logged without an action.
            if (this.dialog.sticker.clip_anmia_time_type == 0) {
                hashMap.put("action", "none");
            } else if (this.dialog.sticker.clip_anmia_time_type == 1) {
                hashMap.put("action", "fade");
            } else if (this.dialog.sticker.clip_anmia_time_type == 2) {
                hashMap.put("action", "slide");
            } else if (this.dialog.sticker.clip_anmia_time_type == 3) {
                hashMap.put("action", "pop");
            } else if (this.dialog.sticker.clip_anmia_time_type == 4) {
                hashMap.put("action", "spin");
            }
            EventLogger.logEvent(this.dialog.getContext(), "ve_video_pipMotion_apply", hashMap);
        } else if (this.dialog.sticker instanceof SubtitleSticker) {
            SubtitleAnimaBase startSubtitleAnimaSet = this.dialog.sticker.getStartSubtitleAnimaSet();
            if (startSubtitleAnimaSet != null) {
                // clip_anmia_time is multiplied by 1000, so 1.5 becomes 1500.0 passed to
                // setDuring. The start and end sets get the same value, and a null set is skipped.
                startSubtitleAnimaSet.setDuring(this.dialog.sticker.clip_anmia_time * 1000.0f);
            }
            SubtitleAnimaBase endSubtitleAnimaSet = this.dialog.sticker.getEndSubtitleAnimaSet();
            if (endSubtitleAnimaSet != null) {
                endSubtitleAnimaSet.setDuring(this.dialog.sticker.clip_anmia_time * 1000.0f);
            }
        }
        // The confirm callback runs after the sticker-specific updates and before the player is
        // restored.
        if (this.dialog.backean.confirmRunnable != null) {
            this.dialog.backean.confirmRunnable.run();
        }
        this.dialog.progressToText(this.dialog.seekBar.getSeekBarProgress());
        this.dialog.applyAnimaFrame();
        this.dialog.restorePlayer();
        // isPlayerReady is cleared here. The slides are refreshed only when both the slide
        // fragment and its slide view exist.
        if (this.dialog.frameSlideFragment != null) {
            this.dialog.frameSlideFragment.isPlayerReady = false;
            this.dialog.frameSlideFragment.setEditControlsHidden(false);
            if (!(this.dialog.frameSlideFragment.getFragment_FrameSlide() == null || this.dialog.frameSlideFragment.getFragment_FrameSlide().getFrameSlide() == null)) {
                this.dialog.frameSlideFragment.getFragment_FrameSlide().refreshAllSlides();
            }
        }
        this.dialog.dismissAnimated(true);
        if (this.dialog.sticker instanceof SubtitleSticker) {
            editor_context.getInstance().updateSubtitles(true);
        }
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_subtitle_anima_add");
    }
}
