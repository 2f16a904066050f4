package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;

/**
 * Opens the editor that matches the currently selected sticker.
 */
class StickerDispatchRunnable implements Runnable {
    final StickerActionHandler owner;
    final SubtitleView.BaseChildView view;

    StickerDispatchRunnable(StickerActionHandler owner, SubtitleView.BaseChildView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        Logger2.d("mtest", "      mSlide.getCurPointTime() :" + owner.host.timeline.getCurrentTime() + "  curTime: " + EditFragment.getPosition());
        BaseSticker sticker;
        // Xunfei stickers are tested first, so they never reach openSubtitleEdit even if they are
        // also SubtitleStickers.
        if (owner.host.currentSticker != null && owner.host.currentSticker instanceof XunfeiSubtitleSticker) {
            // Only the VIDEO and AUDIO_RECORD types are handled. Any other xfType, or a null
            // helper, does nothing.
            if (((XunfeiSubtitleSticker) owner.host.currentSticker).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                if (owner.host.materialHelper2 != null) {
                    owner.host.materialHelper2.showTransferPanelForSticker(((XunfeiSubtitleSticker) owner.host.currentSticker), owner.host.timeline, owner.host.subtitleView, owner.host);
                }
            } else if (((XunfeiSubtitleSticker) owner.host.currentSticker).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                if (owner.host.recordHelper != null) {
                    owner.host.recordHelper.editSubtitleSticker(((XunfeiSubtitleSticker) owner.host.currentSticker), owner.host.timeline, owner.host.subtitleView, owner.host);
                }
            }
        } else if (((sticker = owner.host.currentSticker) != null) && (sticker instanceof SubtitleSticker)) {
            owner.host.openSubtitleEdit(view, sticker);
        }
    }
}
