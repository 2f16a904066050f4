package com.qihoo.render.view;

/** Takes the boom effect and its music away (GL thread). */
class ReleaseBoomTask implements Runnable {
    final VideoEffectView view;

    ReleaseBoomTask(VideoEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderManager.resetText();
        view.releaseBoomMusicPlayer();
        view.boomMusicPath = null;
    }
}
