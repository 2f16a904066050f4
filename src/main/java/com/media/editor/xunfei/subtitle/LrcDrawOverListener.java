/*
 * When the lyric view finishes drawing, jumps it to the selected line with zero duration, then
 * sets dirty and unregisters itself, so the jump happens only once.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.xunfei.lrc.LrcView;

class LrcDrawOverListener implements LrcView.DrawOverListener {
    final SubtitleEditFragment owner;

    LrcDrawOverListener(SubtitleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawOver() {
        if (!owner.dirty) {
            owner.lrcView.scrollToLine(owner.selectedIndex, 0L);
            owner.dirty = true;
            owner.lrcView.setDrawOverInf(null);
        }
    }
}
