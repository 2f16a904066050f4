/*
 * Self-rescheduling tick: it reports player progress when a listener is set, then reposts the
 * fragment's progressUpdater on its handler 50 ms later. Nothing here ends the loop.
 */
package com.media.editor.record;

class RepeatingUpdateRunnable implements Runnable {
    final RecordEditDialogFragment fragment;

    RepeatingUpdateRunnable(RecordEditDialogFragment recordEditDialogFragment) {
        fragment = recordEditDialogFragment;
    }

    @Override
    public void run() {
        if (fragment.playerListener != null) {
            fragment.playerListener.reportProgress();
        }
        fragment.handler.postDelayed(fragment.progressUpdater, 50L);
    }
}
