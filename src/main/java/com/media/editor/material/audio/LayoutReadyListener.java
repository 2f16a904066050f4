/*
 * One-shot global-layout listener: on the first layout pass it has the wave layout recompute its
 * wave points, then passes itself to Tools.removeOnGlobalLayoutListener for the observer of
 * mWaveOutLayout.
 */
package com.media.editor.material.audio;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AudioWaveLinearLayout layout;
    boolean done;

    LayoutReadyListener(AudioWaveLinearLayout layout) {
        this.layout = layout;
        this.done = false;
    }

    @Override
    public void onGlobalLayout() {
        // The flag turns away any callback that arrives before the removal below takes effect.
        if (done)
            return;
        done = true;
        layout.refreshWavePoints();
        Tools.removeOnGlobalLayoutListener(layout.mWaveOutLayout.getViewTreeObserver(), this);
    }

}
