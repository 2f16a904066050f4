/*
 * Click listener with an empty onClick; it holds an EditVideoScaleFragment reference and takes no
 * action when clicked.
 */
package com.media.editor.material.audio;

import android.view.View;

class EmptyDialogClickListener implements View.OnClickListener {
    final EditVideoScaleFragment owner;
    EmptyDialogClickListener(EditVideoScaleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
