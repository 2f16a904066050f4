package com.qihoo.render.view;

/**
 * Runnable posted by VideoEffectView.setBoomEffectStartTime; on the render thread it passes the
 * stored time to renderManager.setTextStyle.
 */
class StartTimeTask implements Runnable {
    final VideoEffectView view;
    final int time;

    StartTimeTask(VideoEffectView videoEffectView, int time) {
        this.view = videoEffectView;
        this.time = time;
    }

    @Override
    public void run() {
        this.view.renderManager.setTextStyle(this.time);
    }
}
