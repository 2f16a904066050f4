/*
 * Click listener with an empty onClick; it holds the TrackBgColorFragment reference passed at
 * construction.
 */
package com.media.editor.material.audio;

import android.view.View;

class TrackBgNoOpClickListener implements View.OnClickListener {
    final TrackBgColorFragment owner;
    TrackBgNoOpClickListener(TrackBgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
