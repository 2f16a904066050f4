package com.qihoo.render.view;

/**
 * Runnable posted by VideoEffectView.reset to the render thread; it clears the text state, forgets
 * the boom music path and releases its player.
 */
class ResetTask implements Runnable {
    final VideoEffectView view;

    ResetTask(VideoEffectView videoEffectView) {
        this.view = videoEffectView;
    }

    @Override
    public void run() {
        this.view.renderManager.resetText();
        this.view.boomMusicPath = null;
        this.view.releaseBoomMusicPlayer();
    }
}
