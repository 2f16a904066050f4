/*
 * Sets a font file path on the subtitle being edited and notifies the parent list fragment. When
 * the edit state has no subtitle yet, one is taken from the fragment's list by index. Afterwards
 * the fragment is marked pendingApply.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.SubtitleBean;

class ApplyFontTypefaceRunnable implements Runnable {
    final FragmentSubtitleTabItem fragment;
    final String font;

    ApplyFontTypefaceRunnable(FragmentSubtitleTabItem fragment, String fontPath) {
        this.fragment = fragment;
        font = fontPath;
    }

    @Override
    public void run() {
        if (fragment.getParentFragment() == null) {
            return;
        }
        if (fragment.editState == null) {
            return;
        }
        if (fragment.editState.getSubtitle() == null) {
            // Index 0 is rejected along with out-of-range values, so the first list entry is never
            // taken on this path.
            if (fragment.editState.index <= 0 || fragment.editState.index >= fragment.subtitles.size()) {
                return;
            }
            SubtitleBean subtitleBean = fragment.subtitles.get(fragment.editState.index);
            fragment.editState.setSubtitle(subtitleBean);
            // The null check comes after setSubtitle, so a null list entry is still stored in the
            // edit state before returning.
            if (subtitleBean == null) {
                return;
            }
        }
        fragment.editState.getSubtitle().setFontTypefacePath(font);
        ((SubtitleListFragment) fragment.getParentFragment()).onSelectionChanged(fragment.editState);
        fragment.pendingApply = true;
    }
}
