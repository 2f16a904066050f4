/*
 * Click listener that cancels the PixelationFragment's pixelation, passing false to
 * cancelPixelation.
 */
package com.media.editor.material.audio;

import android.view.View;

class ToggleOffClickListener implements View.OnClickListener {
    final PixelationFragment host;

    ToggleOffClickListener(PixelationFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.cancelPixelation(false);
    }
}
