/*
 * Runnable that sets backConfirmed to true on the given EditFragment when run.
 */
package com.media.editor.fragment;

class EnableFlagRunnable implements Runnable {
    final EditFragment target;

    EnableFlagRunnable(EditFragment target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.backConfirmed = true;
    }
}
