/*
 * One-shot layout listener. On the first global layout it copies waveOutView's size into the
 * owner's waveWidth and waveHeight. If no bitmap exists yet, it draws a placeholder wave with no
 * data. Then it unregisters itself.
 */
package com.qihoo.qme.plugins.audio;

import android.graphics.RectF;
import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

class WaveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final VolumeWaveView owner;

    WaveLayoutListener(VolumeWaveView view){
        owner = view;
        laidOut = false;
    }

    boolean laidOut;

    @Override
    public void onGlobalLayout() {
        // laidOut ignores any callbacks that arrive before the removal takes effect.
        if (!laidOut) {
            laidOut = true;
            owner.waveWidth = owner.waveOutView.getWidth();
            owner.waveHeight = owner.waveOutView.getHeight();
            if (owner.waveView.getWaveBitmap() == null) {
                RectF frame = new RectF(0, 0, owner.waveWidth, owner.waveHeight);
                int spacing = Tools.dp2px(owner.getContext(), 3.0f);
                owner.waveGenerator.drawWave(null, null, frame, spacing);
                owner.waveView.setWaveBitmap(owner.waveGenerator.getBitmap());
            }

            Tools.removeOnGlobalLayoutListener(owner.waveOutView.getViewTreeObserver(), this);
        }
    }

}
