package com.media.editor.material.audio.record;

/**
 * The playback ticker made for each new playback (see setPlayTicker).
 */
class PlayTickTaskNext extends PlayTickTask {

    PlayTickTaskNext(RecordFragment fragment) {
        super(fragment);
    }
}
