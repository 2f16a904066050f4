/*
 * Removes itself from the volume seek bar's view tree observer on the first global layout callback
 * and does nothing else. The executed flag makes any later callbacks no-ops.
 */
package com.media.editor.material.audio.slow;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

/**
 * 第一次布局回调时移除自身，只执行一次。
 */
class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean executed;

    final VolumeControl owner;
    OneShotLayoutListener(VolumeControl owner) {
        this.owner = owner;
        executed = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!executed) {
            executed = true;
            Tools.removeOnGlobalLayoutListener(owner.volumeSeekBar.getViewTreeObserver(), this);
        }
    }
}
