/*
 * Click handler that only dismisses the search fragment's expired dialog.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MusicSearchFragment owner;

    RetryClickListener(MusicSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.expiredDialog.dismiss();
    }
}
