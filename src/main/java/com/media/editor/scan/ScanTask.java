/*
 * Runs one full audio scan for ScanAudioHelper. It creates or empties the result and seen-path
 * lists, reads the external media store, then the recordings folder, and finally runs the callback
 * on this same thread. Clearing first means each scan replaces the previous results.
 */
package com.media.editor.scan;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

class ScanTask implements Runnable{

    final ScanAudioHelper owner;
    final Context context;
    final Runnable callback;
    ScanTask(ScanAudioHelper owner, Context context, Runnable callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (owner.audios == null) {
            owner.audios = new CopyOnWriteArrayList<>();
        }
        owner.audios.clear();

        if (owner.scannedPaths == null) {
            owner.scannedPaths = new CopyOnWriteArrayList<>();
        }
        owner.scannedPaths.clear();

        owner.scanExternalMedia(context);
        owner.scanRecordingDir();

        if (this.callback != null) this.callback.run();
    }
}
