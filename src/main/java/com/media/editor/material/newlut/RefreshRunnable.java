/*
 * Task that calls the fragment's tryLoadFrameBitmap when run, with no liveness check.
 */
package com.media.editor.material.newlut;

class RefreshRunnable implements Runnable {
    final NewLutFragment fragment;

    RefreshRunnable(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tryLoadFrameBitmap();
    }
}
