/*
 * Closes the layer-limit dialog and nulls the field so the fragment no longer holds the dismissed
 * dialog.
 */
package com.media.editor.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final EditFragment owner;

    DismissClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.layerLimitDialog.dismiss();
        owner.layerLimitDialog = null;
    }
}
