/*
 * Requests a new frame bitmap, but only while MaterialBaseHelper.isFragmentAlive reports the
 * fragment alive; ReloadRunnable makes the same call without this check.
 */
package com.media.editor.material.newlut;

import com.media.editor.material.MaterialBaseHelper;

class GuardedReloadRunnable implements Runnable {
    final NewLutFragment fragment;

    GuardedReloadRunnable(NewLutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!MaterialBaseHelper.isFragmentAlive(fragment)) {
            return;
        }

        fragment.requestFrameBitmap();
    }
}
