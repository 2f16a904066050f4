/*
 * Click listener for the play button that hands each click to
 * AudioCutDialogFragment.togglePlayback.
 */
package com.media.editor.material.audio;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final AudioCutDialogFragment fragment;

    PlayPauseClickListener(AudioCutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePlayback();
    }
}
