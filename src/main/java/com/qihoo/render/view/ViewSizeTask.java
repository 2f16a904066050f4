package com.qihoo.render.view;

/**
 * Runnable that onSurfaceTextureSizeChanged posts to the render thread; it forwards the new width
 * and height to the view's listener and is skipped when no listener is set.
 */
class ViewSizeTask implements Runnable {
    final GLTextureView view;
    final int width;
    final int height;

    ViewSizeTask(GLTextureView view,int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (view.listener != null) {
            view.listener.onSizeChanged(width, height);
        }
    }
}
