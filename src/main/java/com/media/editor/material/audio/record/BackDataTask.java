/*
 * Runnable that logs the final recorded duration and, unless the owning fragment's leaving flag is
 * set, passes the owner's wavPath and that time to onAudioRecordBack.
 */
package com.media.editor.material.audio.record;

import com.badlogic.utils.Logger2;

class BackDataTask implements Runnable {
    final RecordFragment.RecordTask owner;
    final long time;

    BackDataTask(RecordFragment.RecordTask recordTask, long time) {
        this.owner = recordTask;
        this.time = time;
    }

    public void run() {
        Logger2.i("wjw02", "RecordFragment-backData-during_final->" + this.time);
        if (!this.owner.fragment.leaving) {
            this.owner.fragment.onAudioRecordBack(this.owner.wavPath, this.time);
        }
    }
}
