package com.media.editor.material.audio.record;

/**
 * The level ticker made for each new MediaRecorder recording (see setRecordTicker).
 */
class DbTickTaskLive extends DbTickTask {

    DbTickTaskLive(RecordFragment fragment) {
        super(fragment);
    }
}
