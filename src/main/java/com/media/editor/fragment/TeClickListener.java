/*
 * Click handler that shows the edit fragment's loss dialog on every tap.
 */
package com.media.editor.fragment;

import android.view.View;

class TeClickListener implements View.OnClickListener {

    final EditFragment editFragment;

    TeClickListener(EditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onClick(View v) {
        editFragment.lossDialog.show();
    }
}
