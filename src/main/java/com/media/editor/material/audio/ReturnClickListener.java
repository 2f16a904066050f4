/*
 * Click listener that passes each click to the PixelationFragment's handleBack.
 */
package com.media.editor.material.audio;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final PixelationFragment host;

    ReturnClickListener(PixelationFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.handleBack();
    }
}
