/*
 * Runnable that refreshes the owner's play or pause icon, posted by onPlayStateChanged.
 */
package com.qihoo.qme.plugins.audio;

class PlayIconUpdater implements Runnable{

    final VolumeWaveView owner;
    PlayIconUpdater(VolumeWaveView view){
        owner = view;
    }
    @Override
    public void run() {
        owner.updatePlayIcon();
    }

}
