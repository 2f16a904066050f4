/*
 * Deferred callback scheduled by stop(): halts the controller's audio levels loader and waits on
 * it when one exists, then resolves a separate new promise with null.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class ReleaseTask extends Callback2<Void> {
    final PlaybackController owner;

    ReleaseTask(PlaybackController o) {
        this.owner = o;
    }

    @Override
    public void run(Void aVoid) {
        if (owner.audioLevelsLoader != null) {
            owner.audioLevelsLoader.stop();
            owner.audioLevelsLoader.join();
        }

        Promise.newInstance().resolve(null);
    }
}
