package com.qihoo.render.view;

import com.qihoo.render.ve.render.RenderState;

/** Shows the boom effect of a folder from the current position (GL thread). */
class BoomEffectTask implements Runnable {
    final VideoEffectView view;
    final String folder;

    BoomEffectTask(VideoEffectView view, String folder) {
        this.view = view;
        this.folder = folder;
    }

    @Override
    public void run() {
        RenderState state = new RenderState();
        state.imagePath = folder;
        state.startTime = view.getCurrentPosition();
        state.centerX = 0.5f;
        state.centerY = 0.5f;
        view.renderManager.setTextConfig(state);
        view.renderManager.startEffects();
    }
}
