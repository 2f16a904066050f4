/*
 * Runs on the owner fragment's handler. It hands a parsed sound list, which may be null, to
 * showSounds and then hides the error layout if it exists.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

import java.util.List;

class ApplyListRunnable implements Runnable {
    final SoundListCallback owner;
    final List list;

    ApplyListRunnable(SoundListCallback owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.owner.showSounds(list);
        if (owner.owner.errorLayout != null) {
            owner.owner.errorLayout.setVisibility(View.GONE);
        }

    }
}
