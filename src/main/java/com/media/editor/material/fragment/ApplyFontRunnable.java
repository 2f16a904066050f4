/*
 * Applies a loaded font file to the subtitle being edited, as long as the fragment still has a
 * parent. It then notifies the parent list fragment and sets pendingLoad.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.SubtitleBean;

class ApplyFontRunnable implements Runnable {
    final SubtitleTabItemFragment fragment;
    final String fontId;
    final String fontPath;

    ApplyFontRunnable(SubtitleTabItemFragment subtitleTabItemFragment, String fontId, String fontPath) {
        this.fragment = subtitleTabItemFragment;
        this.fontId = fontId;
        this.fontPath = fontPath;
    }

    @Override
    public void run() {
        if (this.fragment.getParentFragment() != null) {
            if (this.fragment.editState == null) {
                return;
            }
            if (this.fragment.editState.getSubtitle() == null) {
                // When editState has no subtitle yet, one is taken from subtitles at
                // editState.index. An index of 0 or less, or one past the end, stops the run, so
                // with three subtitles only index 1 or 2 is used.
                if (this.fragment.editState.index <= 0 || this.fragment.editState.index >= this.fragment.subtitles.size()) {
                    return;
                }
                SubtitleBean bean = this.fragment.subtitles.get(this.fragment.editState.index);
                this.fragment.editState.setSubtitle(bean);
                if (bean == null) {
                    return;
                }
            }
            SubtitleBean currentItem = this.fragment.adapter.getSelectedSubtitle();
            // If the selected item's font id differs from this font, the path is dropped. With no
            // selection, the path is applied.
            if (currentItem != null && !currentItem.getFontid().equals(this.fontId)) {
                return;
            }
            this.fragment.editState.getSubtitle().setFontTypefacePath(this.fontPath);
            ((SubtitleListFragment) this.fragment.getParentFragment()).onSelectionChanged(this.fragment.editState);
            this.fragment.pendingLoad = true;
        }
    }
}
