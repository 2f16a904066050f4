package com.qihoo.render.view;

/** Effects stop drawing (the video plays on plain). */
class StopTask implements Runnable {
    final VideoEffectView view;

    StopTask(VideoEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderManager.stopEffects();
    }
}
