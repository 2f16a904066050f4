/*
 * Applies a font typeface path to the owning list fragment's current selection, then reports the
 * change through onSelectionChanged. Nothing happens unless the fragment has a parent fragment and
 * a selection.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.SubtitleBean;

class FontApplyTask implements Runnable {
    final SubtitleListFragment outer;
    final String text;

    FontApplyTask(SubtitleListFragment subtitleListFragment, String text) {
        this.outer = subtitleListFragment;
        this.text = text;
    }

    @Override
    public void run() {
        SubtitleBean subtitleBean;
        if (this.outer.getParentFragment() != null) {
            if (this.outer.selection == null) {
                return;
            }
            if (this.outer.selection.getSubtitle() == null) {
                // With no subtitle cached on the selection, one is taken from subtitles only when
                // index lies from 1 to size - 1. For example, with three subtitles, index 2
                // resolves to a subtitle while index 3 makes the task return.
                if (this.outer.selection.index <= 0 || this.outer.selection.index >= this.outer.subtitles.size()) {
                    return;
                }
                subtitleBean = this.outer.subtitles.get(this.outer.selection.index);
                this.outer.selection.setSubtitle(subtitleBean);
                if (subtitleBean == null) {
                    return;
                }
            }
            this.outer.selection.getSubtitle().setFontTypefacePath(this.text);
            this.outer.onSelectionChanged(this.outer.selection);
        }
    }
}
