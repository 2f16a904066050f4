/*
 * Runnable that tells the given VolumeWaveView to update its play icon when run.
 */
package com.media.editor.material.audio;

class WaveRefreshTask implements Runnable {

   final VolumeWaveView target;
    WaveRefreshTask(VolumeWaveView ref) {
        target = ref;
    }

    @Override
    public void run() {
        target.updatePlayIcon();
    }
}
