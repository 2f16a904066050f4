package com.qihoo.render.view;

/** The video's size became known: the renderer works at that size in the view's. */
class SizeChangedTask implements Runnable {
    final VideoEffectView view;
    final int width;
    final int height;

    SizeChangedTask(VideoEffectView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        view.renderManager.setPreviewSize(width, height);
        if (view.viewWidth > 0 && view.viewHeight > 0) {
            view.renderManager.setViewSize(view.viewWidth, view.viewHeight);
        }
        view.renderManager.updateParticles();
    }
}
