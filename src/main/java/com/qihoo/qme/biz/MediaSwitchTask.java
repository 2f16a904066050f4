/*
 * Deferred callback that restarts the controller's audio levels loader on a new media, using the
 * same stop, join and reset sequence as setElement and loading with -1 for both frames.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.Callback2;

class MediaSwitchTask extends Callback2<Object> {
    final PlaybackController owner;
    final media media;

    MediaSwitchTask(PlaybackController o, media m) {
        this.owner = o;
        this.media = m;
    }

    @Override
    public void run(Object o) {
        owner.switching = true;
        owner.audioLevelsLoader.stop();
        owner.audioLevelsLoader.join();
        owner.audioLevelsLoader.reset();
        owner.switching = false;
        owner.audioLevelsLoader.set_element(media);
        owner.audioLevelsLoader.load(-1, -1);
    }
}
