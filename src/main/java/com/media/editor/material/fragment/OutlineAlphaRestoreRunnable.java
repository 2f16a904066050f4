/*
 * Resets the owner's alpha seek bar to the alphaBefore value stored on the owner.
 */
package com.media.editor.material.fragment;

class OutlineAlphaRestoreRunnable implements Runnable {
    final OutlineFragment owner;

    OutlineAlphaRestoreRunnable(OutlineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.alphaSeekBar.setSeekBarProgress(this.owner.alphaBefore);
    }
}
