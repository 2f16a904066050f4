/*
 * Keeps the audio extract preview's rotate animation in step with playback, stopping it when the
 * player pauses and starting it when play begins.
 */
package com.media.editor.fragment;

class PlayerControlCallback implements PlayerFragment.StartPauseListener {

    final AudioExtractPreviewFragment audioExtractPreviewFragment;

    PlayerControlCallback(AudioExtractPreviewFragment audioExtractPreviewFragment) {
        this.audioExtractPreviewFragment = audioExtractPreviewFragment;
    }

    @Override
    public void pause() {
        audioExtractPreviewFragment.stopRotateAnimation();
    }

    @Override
    public void start() {
        audioExtractPreviewFragment.startRotateAnimation();
    }
}
