/*
 * Posted after a failed list request to make the owner fragment's error layout visible; it does
 * nothing when that layout is null.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final SoundListCallback owner;

    ShowLoadingRunnable(SoundListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.errorLayout != null)
            owner.owner.errorLayout.setVisibility(View.VISIBLE);
    }
}
