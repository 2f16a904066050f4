/*
 * One-shot layout listener that stores the measured size of the outer wave view on
 * CutAudioWaveView. If no wave bitmap exists yet, it renders one at that size with a null canvas
 * and null data and installs it.
 */
package com.media.editor.material.audio;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class WaveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    boolean bContinue;
    final CutAudioWaveView view;

    WaveLayoutListener(CutAudioWaveView view) {
        this.view = view;
        bContinue = false;
    }

    @Override
    public void onGlobalLayout() {
        // bContinue limits the body to a single run, even if another layout pass arrives before
        // the listener is removed.
        if (!bContinue) {
            bContinue = true;
            view.waveWidth = view.waveOutView.getWidth();
            view.waveHeight = view.waveOutView.getHeight();

            if (view.waveView.getWaveBitmap() == null) {
                RectF rect = new RectF(0, 0, view.waveWidth, view.waveHeight);
                // The 3f argument is a dp value that Tools.dp2px converts for the view's context
                // before it is passed to drawWave.
                int line_losenge = Tools.dp2px(view.getContext(), 3f);
                view.waveRenderer.drawWave((Canvas) null, (byte[]) null, rect, line_losenge);
                view.waveView.setWaveBitmap(view.waveRenderer.getBitmap());
            }
            Tools.removeOnGlobalLayoutListener(view.waveOutView.getViewTreeObserver(), this);
        }
    }
}
