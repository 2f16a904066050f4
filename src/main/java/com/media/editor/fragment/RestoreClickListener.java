/*
 * Click listener that makes the EditFragment refresh its joint image on each tap.
 */
package com.media.editor.fragment;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {
    final EditFragment owner;

    RestoreClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshJointImage();
    }
}
