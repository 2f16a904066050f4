/*
 * Runnable that calls refreshOptions(false) on the EditFragment's current audio edit pop, the form
 * onMusic uses when audio sits under the play head, then gives it the fragment's audio bean.
 */
package com.media.editor.fragment;

class DelayedApplyTask implements Runnable {
    final EditFragment owner;

    DelayedApplyTask(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.audioEditPop.refreshOptions(false);
        owner.audioEditPop.setAudioBean(owner.audioBean);
    }
}
