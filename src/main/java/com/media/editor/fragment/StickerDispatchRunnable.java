/*
 * When run, it logs the timeline and playback positions and then picks an editor for the
 * fragment's current sticker. A XunfeiSubtitleSticker goes by its xfType: the video type opens the
 * transfer panel through materialHelper2, the audio-record type goes to recordHelper's subtitle
 * editing, and any other xfType does nothing. Any other SubtitleSticker opens subtitle editing for
 * the stored child view, and other stickers or null are ignored.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;

class StickerDispatchRunnable implements Runnable {
    final StickerActionHandler owner;
    final SubtitleView.BaseChildView view;

    StickerDispatchRunnable(StickerActionHandler owner, SubtitleView.BaseChildView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        Logger2.d("mtest", "      mSlide.getCurPointTime() :" + owner.fragment.timeline.getCurrentTime() + "  curTime: " + EditFragment.getPosition());
        BaseSticker sticker;
        if (owner.fragment.currentSticker != null && owner.fragment.currentSticker instanceof XunfeiSubtitleSticker) {
            if (((XunfeiSubtitleSticker) owner.fragment.currentSticker).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                // Both helpers are null-checked, so if the helper is missing the action is skipped
                // without any error.
                if (owner.fragment.materialHelper2 != null) {
                    owner.fragment.materialHelper2.showTransferPanelForSticker(((XunfeiSubtitleSticker) owner.fragment.currentSticker), owner.fragment.timeline, owner.fragment.subtitleView, owner.fragment);
                }
            } else if (((XunfeiSubtitleSticker) owner.fragment.currentSticker).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                if (owner.fragment.recordHelper != null) {
                    owner.fragment.recordHelper.editSubtitleSticker(((XunfeiSubtitleSticker) owner.fragment.currentSticker), owner.fragment.timeline, owner.fragment.subtitleView, owner.fragment);
                }
            }
        } else if (((sticker = owner.fragment.currentSticker) != null) && (sticker instanceof SubtitleSticker)) {
            owner.fragment.openSubtitleEdit(view, sticker);
        }
    }
}
