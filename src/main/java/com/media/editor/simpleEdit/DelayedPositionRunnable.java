/*
 * Deferred task that sets its LightVideoBuildListener helper's progress value to the index
 * captured at construction.
 */
package com.media.editor.simpleEdit;

class DelayedPositionRunnable implements Runnable {
    final LightVideoBuildListener owner;
    final int index;

    DelayedPositionRunnable(LightVideoBuildListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.helper.setProgressValue(index);
    }
}
