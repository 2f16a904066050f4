/*
 * Task that calls the fragment's requestFrameBitmap without the isFragmentAlive check that
 * GuardedReloadRunnable makes.
 */
package com.media.editor.material.newlut;

class ReloadRunnable implements Runnable {
    final NewLutFragment fragment;

    ReloadRunnable(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestFrameBitmap();
    }
}
