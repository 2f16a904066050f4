/*
 * Click listener that holds a fragment reference and does nothing on click, so clicks on its view
 * are consumed.
 */
package com.media.editor.record;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
    final RecordEditDialogFragment fragment;

    IgnoreClickListener(RecordEditDialogFragment recordEditDialogFragment) {
        fragment = recordEditDialogFragment;
    }

    @Override
    public void onClick(View view) {

    }
}
