package com.media.editor.material.audio.sound;

import android.view.View;

/**
 * Retry reloads the whole category list in the parent fragment.
 */
class RetryClickListener2 implements View.OnClickListener {
    private final SoundTabFragment owner;

    RetryClickListener2(SoundTabFragment soundTabFragment) {
        this.owner = soundTabFragment;
    }

    @Override
    public void onClick(View v) {
        owner.loadCategories();
    }
}
