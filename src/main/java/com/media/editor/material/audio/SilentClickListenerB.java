/*
 * Click listener for PixelationFragment whose onClick does nothing, so clicks on its view trigger
 * no action.
 */
package com.media.editor.material.audio;

import android.view.View;

class SilentClickListenerB implements View.OnClickListener {
    final PixelationFragment host;

    SilentClickListenerB(PixelationFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
    }
}
