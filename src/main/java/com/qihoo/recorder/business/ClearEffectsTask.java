/*
 * Empties the view's overlay list by removing entries from the last index down. A list that was
 * never created stays null.
 */
package com.qihoo.recorder.business;

/**
 * 清除所有画中画信息
 *
 */
class ClearEffectsTask implements Runnable {
    final CameraEffectView view;

    ClearEffectsTask(CameraEffectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.overlayFilters != null) {
            for (int i = view.overlayFilters.size() - 1; i >= 0; i--) {
                view.overlayFilters.remove(i);
            }
        }
    }
}
