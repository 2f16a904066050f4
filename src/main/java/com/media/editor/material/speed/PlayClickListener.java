/*
 * Forwards each click on the play control to the panel's togglePlay.
 */
package com.media.editor.material.speed;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final AudioSpeedDialogFragment fragment;

    PlayClickListener(AudioSpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.togglePlay();
    }
}
