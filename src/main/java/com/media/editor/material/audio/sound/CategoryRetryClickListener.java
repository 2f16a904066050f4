/*
 * Retry button handler that reruns the owning SoundTabFragment's category load, which checks the
 * network again first.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class CategoryRetryClickListener implements View.OnClickListener {
    private final SoundTabFragment owner;

    CategoryRetryClickListener(SoundTabFragment soundTabFragment) {
        this.owner = soundTabFragment;
    }

    @Override
    public void onClick(View v) {
        owner.loadCategories();
    }
}
