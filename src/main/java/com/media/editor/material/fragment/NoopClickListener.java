/*
 * Click listener whose onClick does nothing, so taps on its view have no effect.
 */
package com.media.editor.material.fragment;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final VideoAnimFragment owner;

    NoopClickListener(VideoAnimFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
