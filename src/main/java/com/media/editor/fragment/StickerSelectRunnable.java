/*
 * Syncs the edit screen's sticker overlay with the playhead. When the sticker selected in the
 * timeline is also the one at EditFragment.getPosition(), the overlay is scheduled to show. For
 * picture-in-picture stickers, its position is then set from key-frame data at the offset into the
 * sticker and the key-frame buttons are updated. When another sticker or none lies there, the
 * buttons get -2. The force-hide and delete-icon states are cleared whenever the subtitle view has
 * a current child.
 */
package com.media.editor.fragment;

import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.NewStickerSlideView;

class StickerSelectRunnable implements Runnable {
    final EditFragment owner;

    StickerSelectRunnable(EditFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        SubtitleView subtitleView = owner.subtitleView;
        if (subtitleView == null || subtitleView.getCurBaseChildView() == null) return;

        StickerObject selectedSticker = owner.timeline.getStickerSlide().getSelectSticker();
        boolean isShow = false;
        if (selectedSticker != null && owner.timeline != null) {
            NewStickerSlideView slideView = owner.timeline.getStickerSlide();
            if (slideView != null && selectedSticker != null) {
                StickerObject stickerAt = slideView.getStickerAt(EditFragment.getPosition());
                if (stickerAt != null && stickerAt.equals(selectedSticker)) {
                    isShow = true;
                    if (selectedSticker instanceof PIPVideoSticker) {
                        // The offset into the sticker is used for key-frame lookup; a playhead at
                        // 5000 with a start of 3000 gives 2000.
                        long delta = EditFragment.getPosition() - selectedSticker.getStartTime();
                        PIPVideoSticker pip = (PIPVideoSticker) selectedSticker;
                        KeyFrameData tempKeyFrameData = pip.getTempKeyFrameDataByTime(delta);
                        if (tempKeyFrameData != null) {
                            pip.setPositionByKeyFrameData(tempKeyFrameData);
                            if (tempKeyFrameData != null) {
                                owner.subtitleView.updateSubtitleScale();
                            }
                        }
                        // A currentPosition of -1 selects the offset instead of the stored
                        // position.
                        long seekTime = (owner.currentPosition == -1) ? delta : owner.currentPosition;
                        owner.updateKeyFrameButtons(seekTime);
                    }
                } else {
                    isShow = false;
                    owner.updateKeyFrameButtons(-2);
                }
            }
        }

        owner.subtitleView.getCurBaseChildView().setForceHideState(false);
        owner.subtitleView.getCurBaseChildView().setIvDeleteVisiable(false);
        if (isShow) {
            // The child is revealed 50 ms later through ShowChildViewRunnable rather than
            // immediately.
            owner.handler.postDelayed(new ShowChildViewRunnable(this), 50);
        }
    }
}
