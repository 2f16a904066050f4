package com.media.editor.material.helper;

/**
 * Reports success with a null result if a callback is set.
 */
class SuccessCallbackRunnable implements Runnable {
    final SaveLocalMaterialsTask f; SuccessCallbackRunnable(SaveLocalMaterialsTask x) { this.f = x; }
    @Override
    public void run() {
        if(f.callback != null) {
            f.callback.onSuccess(null);
        }
    }
}
