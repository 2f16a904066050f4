/*
 * Runnable that makes the owning picture-in-picture fragment show its blend fragment when it runs.
 */
package com.media.editor.material.fragment;

class RefreshRunnable implements Runnable {
    final PipBlendFragment owner;

    RefreshRunnable(PipBlendFragment owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.showBlendFragment();
    }
}
