/*
 * Selection callbacks from a SubtitleView that keep the owner's currentSticker matched to the
 * tapped or selected index. Each lookup tries StickerController first and then
 * StickerAudioManager. onSelected only toggles the owner's edit controls, while onClick also opens
 * a SubtitleEditFragment for subtitle stickers. Both write owner fields directly, so
 * currentSticker reflects the last event from either method.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

class SubtitleViewListener implements SubtitleView.SelectionListener {
    final StickerEncapsulationHelper owner;

    SubtitleViewListener(StickerEncapsulationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int index) {
        this.owner.currentSticker = StickerController.getInstance().getSticker(index);
        if (this.owner.currentSticker == null) {
            this.owner.currentSticker = StickerAudioManager.getInstance().getStickerAt(index);
        }

        // instanceof is false for null, so an index with no sticker and a non-subtitle sticker
        // both skip the editor.
        if (this.owner.currentSticker != null && this.owner.currentSticker instanceof SubtitleSticker) {
            SubtitleView.BaseChildView childView = this.owner.subtitleView.getCurImageView();
            RelativeLayout actionContainer = childView.getRlActionContainer();
            // The editor opens only when the current child view holds at least one view in its
            // action container. It is built from the sticker's edit type, given the child, sticker
            // and view, then attached under the owner's fragment with the owner's mode.
            if (actionContainer != null && actionContainer.getChildCount() > 0) {
                this.owner.subtitleEditFragment = SubtitleEditFragment.newInstance(((SubtitleSticker) this.owner.currentSticker).getEditType());
                this.owner.subtitleEditFragment.setEditTarget(childView, (SubtitleSticker) this.owner.currentSticker, this.owner.subtitleView);
                this.owner.subtitleEditFragment.attachTo(this.owner.fragment, this.owner.mode);
            }
        }

    }

    @Override
    public void onPreRemove() {
    }

    @Override
    public void onSelected(int index) {
        this.owner.currentSticker = StickerController.getInstance().getSticker(index);
        if (this.owner.currentSticker == null) {
            this.owner.currentSticker = StickerAudioManager.getInstance().getStickerAt(index);
        }

        // -1 means nothing is selected, so the edit tools are hidden.
        if (index == -1) {
            this.owner.updateControlVisibility(View.GONE);
        } else {
            this.owner.updateControlVisibility(View.VISIBLE);
        }

    }
}
