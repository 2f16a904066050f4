/*
 * Holds the CutToFragment whose confirmDialog field is read at click time, so that dialog must
 * exist before this button can be tapped.
 */
package com.media.editor.material;

import android.view.View;

/**
 * Apply button: runs dealDestroy(true), then closes the dialog.
 */
class ApplyClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    ApplyClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes true so the destroy step runs its apply branch before the dialog goes.
        fragment.dealDestroy(true);
        this.fragment.confirmDialog.dismiss();
    }
}
