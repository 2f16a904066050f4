/*
 * Deferred callback that restarts the controller's audio levels loader on a media between two
 * frames: it stops, waits for and resets the loader with switching raised, then loads the range.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.Callback2;

class MediaSeekTask extends Callback2<Object> {
    final PlaybackController owner;
    final media media;
    final long startFrame;
    final long endFrame;

    MediaSeekTask(PlaybackController o, media m, long s, long e) {
        this.owner = o;
        this.media = m;
        this.startFrame = s;
        this.endFrame = e;
    }

    @Override
    public void run(Object o) {
        owner.switching = true;
        owner.audioLevelsLoader.stop();
        owner.audioLevelsLoader.join();
        owner.audioLevelsLoader.reset();
        owner.switching = false;
        owner.audioLevelsLoader.set_element(media);
        // Frames are narrowed from long to int here.
        owner.audioLevelsLoader.load((int) startFrame, (int) endFrame);
    }
}
