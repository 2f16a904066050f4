/*
 * Click handler tied to a scale fragment; its onClick body is empty, so clicks have no effect.
 */
package com.media.editor.material.audio;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ResScaleFragment owner;

    NoOpClickListener(ResScaleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
