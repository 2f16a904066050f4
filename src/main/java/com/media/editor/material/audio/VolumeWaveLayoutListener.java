/*
 * Handles the first layout pass of a VolumeWaveView. It copies the outer view's width and height
 * into the wave view and, if no wave bitmap exists yet, draws one with the renderer at that size
 * using a 3 dp stroke and no sample data. It then removes itself from the view tree observer.
 */
package com.media.editor.material.audio;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class VolumeWaveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean laidOut;

    final VolumeWaveView waveView;

    VolumeWaveLayoutListener(VolumeWaveView waveView) {
        this.waveView = waveView;
        this.laidOut = false;
    }

    @Override
    public void onGlobalLayout() {
        // The flag stops the work from running twice if another layout callback arrives before the
        // listener has been removed.
        if (!laidOut) {
            laidOut = true;
            waveView.waveWidth = waveView.waveOutView.getWidth();
            waveView.waveHeight =  waveView.waveOutView.getHeight();
            if (waveView.waveView.getWaveBitmap() == null) {
                RectF rect = new RectF(0, 0, waveView.waveWidth, waveView.waveHeight);
                int strokePx = Tools.dp2px(waveView.getContext(), 3);
                waveView.waveRenderer.drawWave((Canvas) null, (byte[]) null, rect, strokePx);
                waveView.waveView.setWaveBitmap(waveView.waveRenderer.getBitmap());
            }
            Tools.removeOnGlobalLayoutListener(waveView.waveOutView.getViewTreeObserver(), this);
        }
    }
}
