/*
 * Resets the fragment's lastSubtitleText to empty, then passes EditFragment's static getPosition
 * value to setCurrentPosition.
 */
package com.media.editor.fragment;

class RefreshPathTask implements Runnable{
    final PostDelayRunnable parent;

    RefreshPathTask(PostDelayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.lastSubtitleText = "";
        parent.fragment.setCurrentPosition(EditFragment.getPosition());
    }
}
