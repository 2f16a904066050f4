package com.media.editor.material.fragment;

import com.media.editor.material.bean.SubtitleBean;

class ApplyFontTypefaceRunnable implements Runnable {
    final FragmentSubtitleTabItem f;
    final String font;

    ApplyFontTypefaceRunnable(FragmentSubtitleTabItem fragment, String fontPath) {
        f = fragment;
        font = fontPath;
    }

    @Override
    public void run() {
        // The parent is cast to SubtitleListFragment below, so a missing parent ends the run.
        if (f.getParentFragment() == null) {
            return;
        }
        if (f.editState == null) {
            return;
        }
        // With no subtitle on editState, one is taken from subtitles at editState.index. An index
        // out of range ends the run.
        if (f.editState.getSubtitle() == null) {
            if (f.editState.index <= 0 || f.editState.index >= f.subtitles.size()) {
                return;
            }
            SubtitleBean subtitleBean = f.subtitles.get(f.editState.index);
            f.editState.setSubtitle(subtitleBean);
            if (subtitleBean == null) {
                return;
            }
        }
        f.editState.getSubtitle().setFontTypefacePath(font);
        ((SubtitleListFragment) f.getParentFragment()).onSelectionChanged(f.editState);
        f.pendingApply = true;
    }
}
