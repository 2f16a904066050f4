/*
 * Main-thread task posted by onPlayerStateChanged that redraws the play button through
 * refreshPlayerState.
 */
package com.media.editor.material.audio;

class RefreshPlayerStateRunnable implements Runnable {
    final AudioCutDialogFragment fragment;

    RefreshPlayerStateRunnable(AudioCutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshPlayerState();
    }
}
