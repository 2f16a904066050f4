/*
 * Click listener whose onClick is empty; it keeps a fragment reference but ignores every tap.
 */
package com.media.editor.material.lut;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final LutDialogFragment fragment;

    EmptyClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
