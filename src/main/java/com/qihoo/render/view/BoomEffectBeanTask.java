package com.qihoo.render.view;

import com.qihoo.render.ve.render.RenderState;

/** Shows a saved boom effect (its folder, start and place). */
class BoomEffectBeanTask implements Runnable {
    final VideoEffectView view;
    final RenderState state;

    BoomEffectBeanTask(VideoEffectView view, RenderState state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void run() {
        view.renderManager.setTextConfig(state);
        view.renderManager.startEffects();
    }
}
