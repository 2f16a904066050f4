/*
 * Delayed task from ReverseCallback.onApplied that clears the editor fragment's current selection.
 */
package com.media.editor.quality;

class UnselectRunnable implements Runnable {

    final ReverseCallback owner;

    UnselectRunnable(ReverseCallback owner) {
        this.owner = owner;
    }

    public void run() {
        owner.fragment.editorFragment.unSelect();
    }
}
