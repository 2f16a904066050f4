package com.qihoo.render.view;

/**
 * Sets the text position from GL-thread work posted by setPosition.
 */
class PositionTask implements Runnable {
    final VideoEffectView view;
    final float x;
    final float y;

    PositionTask(VideoEffectView videoEffectView, float f, float f2) {
        this.view = videoEffectView;
        this.x = f;
        this.y = f2;
    }

    @Override
    public void run() {
        this.view.renderManager.setTextPosition(x, y);
    }
}
