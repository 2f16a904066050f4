/*
 * Click listener that closes the panel's editor whenever the bound view is tapped.
 */
package com.media.editor.material.audio;

import android.view.View;

class ClickDelegate implements View.OnClickListener {
    final PipVideoEditFragment panel;

    ClickDelegate(PipVideoEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.closeEditor();
    }
}
