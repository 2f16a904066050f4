/*
 * Progress listener that shows the player position as clock text and moves the seek bar to the
 * same value.
 */
package com.media.editor.fragment;

import com.media.editor.helper.MediaPlayerWrapper;
import com.media.editor.util.TimeFormatter;

class ProgressTextUpdater implements MediaPlayerWrapper.OnProgressListener {
    final AudioExtractPreviewFragment owner;

    ProgressTextUpdater(AudioExtractPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(long progress) {
        owner.timeText.setText(TimeFormatter.formatClock(progress));
        // The long progress is cast to int for the seek bar.
        owner.seekBarLayout.setSeekBarProgress((int) progress);
    }
}
