/*
 * Listens to the subtitle and sticker container's pager and, on each selected page, reselects in
 * the editor's subtitle view the sticker the subtitle controller last added. Page 2 also confirms
 * material in the editor, reports an analytics event and sets the container's pending flag.
 */
package com.media.editor.material.fragment;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class EditPagerPageListener implements ViewPager.OnPageChangeListener {
    final SubtitleStickerContainerFragment owner;

    EditPagerPageListener(SubtitleStickerContainerFragment subtitleStickerContainerFragment) {
        this.owner = subtitleStickerContainerFragment;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * An addedStickerId of -1 means no sticker, and selection is skipped. Positions other than 0 to
     * 2 do nothing.
     */
    public void onPageSelected(int position) {
        if (position != 0) {
            if (position == 1) {
                // Every branch checks both the editor and the controller for null before reading
                // the sticker id.
                if (!(this.owner.editorFragment == null || this.owner.subtitleController == null || this.owner.subtitleController.addedStickerId == -1)) {
                    this.owner.editorFragment.subtitleView.setSelectedSticker(this.owner.subtitleController.addedStickerId);
                }
            } else if (position == 2) {
                // Confirmation runs before the sticker is reselected and only with an editor
                // present; the event is reported even without one.
                if (this.owner.editorFragment != null) {
                    this.owner.editorFragment.applyMaterialConfirm(true);
                }
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_start_sticker");
                // The flag only goes from false to true here; nothing in this listener clears it.
                if (!this.owner.pending) {
                    this.owner.pending = true;
                }
                if (!(this.owner.editorFragment == null || this.owner.subtitleController == null || this.owner.subtitleController.addedStickerId == -1)) {
                    this.owner.editorFragment.subtitleView.setSelectedSticker(this.owner.subtitleController.addedStickerId);
                }
            }
        } else if (!(this.owner.editorFragment == null || this.owner.subtitleController == null || this.owner.subtitleController.addedStickerId == -1)) {
            this.owner.editorFragment.subtitleView.setSelectedSticker(this.owner.subtitleController.addedStickerId);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
