/*
 * Click handler whose onClick is empty, so a view given this listener reacts to clicks without
 * doing anything.
 */
package com.media.editor.material.lut;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final LutDialogFragment fragment;

    NoOpClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
