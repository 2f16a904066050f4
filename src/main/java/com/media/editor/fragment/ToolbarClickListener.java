/*
 * Click listener that shows the EditFragment's ttsDialog on each tap.
 */
package com.media.editor.fragment;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final EditFragment owner;

    ToolbarClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.ttsDialog.show();
    }
}
