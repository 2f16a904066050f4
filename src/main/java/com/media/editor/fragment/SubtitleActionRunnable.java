/*
 * Runs after StickerInitRunnable's delay and opens an editor for the current sticker when it is a
 * SubtitleSticker. A XunfeiSubtitleSticker goes to materialHelper2's transfer panel, and any other
 * subtitle goes to openSubtitleEdit. The fragment's liveness is checked again because it may have
 * gone away during the delay. The runnable acts only when the subtitle view has a selected child
 * whose action container holds at least one child.
 */
package com.media.editor.fragment;

import android.widget.RelativeLayout;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

class SubtitleActionRunnable implements Runnable {
    SubtitleActionRunnable(StickerInitRunnable stickerInitRunnable) {
        this.owner = stickerInitRunnable;
    }

    final StickerInitRunnable owner;

    @Override
    public void run() {
        if (!MaterialBaseHelper.isFragmentAlive(owner.owner)) {
            return;
        }
        if (owner.owner.currentSticker != null && owner.owner.currentSticker instanceof SubtitleSticker) {
            if (owner.owner.subtitleClassify != null) {
                // The static editing flag in FragmentSubtitleClassify is cleared only when a
                // classify panel already exists.
                FragmentSubtitleClassify.subtitleEditing = false;
            }
            SubtitleView.BaseChildView baseTextView = owner.owner.subtitleView.getCurImageView();
            if (baseTextView == null) {
                return;
            }
            RelativeLayout rlActionContainer = baseTextView.getRlActionContainer();
            if (rlActionContainer != null && rlActionContainer.getChildCount() > 0) {
                // 如果是讯飞字幕，进入讯飞字幕编辑面板
                if (owner.owner.currentSticker != null && owner.owner.currentSticker instanceof XunfeiSubtitleSticker) {
                    // If materialHelper2 is missing, the Xunfei case does nothing rather than
                    // falling back to openSubtitleEdit.
                    if (owner.owner.materialHelper2 != null) {
                        owner.owner.materialHelper2.showTransferPanelForSticker(
                                (XunfeiSubtitleSticker) owner.owner.currentSticker,
                                owner.owner.timeline,
                                owner.owner.subtitleView,
                                owner.owner
                        );
                    }
                } else {
                    owner.owner.openSubtitleEdit(baseTextView, owner.owner.currentSticker);
                }
            }
        }
    }
}
