/*
 * Runnable that hands the list it captured to the owner's updateDbList when run, but only while
 * the owning fragment's leaving flag is false.
 */
package com.media.editor.material.audio.record;

import java.util.List;

class ListCallbackTask extends CancelableTask {
    final List list;
    final RecordFragment.RecordTask owner;

    ListCallbackTask(RecordFragment.RecordTask recordTask, List list) {
        this.owner = recordTask;
        this.list = list;
    }

    public void run() {
        if (!this.owner.fragment.leaving) {
            this.owner.updateDbList(this.list);
        }
    }
}
