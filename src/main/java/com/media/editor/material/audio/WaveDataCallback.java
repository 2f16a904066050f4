/*
 * Receives audio wave data from a deferred loader and copies it into the fragment's wave buffer.
 * It then recomputes the shared frame index, rebuilds the wave and envelope paths, and refreshes
 * the pager.
 */
package com.media.editor.material.audio;

import com.badlogic.utils.Logger2;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredCodec;

class WaveDataCallback extends Callback2<Object> {
    final VolumeSlowEditFragment owner;

    WaveDataCallback(VolumeSlowEditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run(Object obj) {
        // Results that arrive after the loader was cancelled are dropped.
        if (owner.waveLoader.isCancelled()) {
            return;
        }
        byte[] data = DeferredCodec.toBytes(obj);
        // Data is applied only when decoding gives non-null bytes and the pending index is below
        // 4.
        if (data != null && owner.pendingIndex < 4) {
            Logger2.i("dbg06", "VolumeSlowEditFragment-getAudioWave-data_temp.length->" + data.length);
            DeferredCodec.fillFrom(owner.waveData, data);
            Logger2.i("dbg06", "VolumeSlowEditFragment-getAudioWave-waveDataWill.length->" + owner.waveData.length);
            // The frame index is half the wave's length in pixels: 100 samples at 3 px per frame
            // give 150.
            VolumeSlowEditFragment.frameIndex = (((float) owner.waveData.length) * VolumeSlowEditFragment.framePx) / 2.0f;
            owner.wavePainter.buildWavePathsWithXs(owner.waveData, owner.waveSamples, owner.wavePath, owner.envelopePath, VolumeSlowEditFragment.rowWidthPx, VolumeSlowEditFragment.framePx);
            owner.pagerAdapter.notifyDataSetChanged();
        }
    }
}
