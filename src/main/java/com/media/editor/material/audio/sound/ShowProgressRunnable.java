/*
 * Main-thread step of a failed category load that shows the owning fragment's error layout, if the
 * view has been bound.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    private final CategoryCallback callback;

    ShowProgressRunnable(CategoryCallback categoryCallback) {
        this.callback = categoryCallback;
    }

    @Override
    public void run() {
        if (callback.owner.errorLayout != null) {
            callback.owner.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
