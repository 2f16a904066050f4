package com.qihoo.render.view;

/**
 * Runnable that VideoEffectView.setPosition posts to the render thread; it passes the stored x and
 * y to renderManager.setTextPosition.
 */
class PositionTask implements Runnable {
    final VideoEffectView view;
    final float x;
    final float y;

    PositionTask(VideoEffectView videoEffectView, float x, float y) {
        this.view = videoEffectView;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        this.view.renderManager.setTextPosition(x, y);
    }
}
