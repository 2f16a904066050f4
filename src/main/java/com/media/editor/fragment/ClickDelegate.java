/*
 * Click listener that dismisses the ConfirmDialog it was built with, whichever view was clicked.
 * It is tied to an EditFragment when it is constructed.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.ConfirmDialog;

class ClickDelegate implements View.OnClickListener {
    ClickDelegate(EditFragment editFragment, ConfirmDialog confirmDialog) {
        this.owner = editFragment;
        this.target = confirmDialog;
    }

    final EditFragment owner;
    final ConfirmDialog target;

    @Override
    public void onClick(View v) {
        target.dismiss();
    }
}
