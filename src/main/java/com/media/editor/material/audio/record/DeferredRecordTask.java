/*
 * Runnable that calls the owning fragment's reset() when run, unless its inherited cancelled flag
 * was set first.
 */
package com.media.editor.material.audio.record;

class DeferredRecordTask extends CancelableTask {
    final RecordFragment.RecordTask owner;

    DeferredRecordTask(RecordFragment.RecordTask recordTask) {
        this.owner = recordTask;
    }

    public void run() {
        if (!this.cancelled) {
            this.owner.fragment.reset();
        }
    }
}
