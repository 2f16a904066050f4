/*
 * Retry click for the sound list: with no category it shows the error layout again and stops;
 * otherwise it reloads the sounds.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SoundChildFragment owner;

    RetryClickListener(SoundChildFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.category == null) {
            owner.errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        owner.loadSounds();
    }
}
