/*
 * Click listener with an empty onClick. Setting it makes the view take clicks without acting on
 * them.
 */
package com.media.editor.record;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final RecordEditDialogFragment listener;

    NoOpClickListener(RecordEditDialogFragment recordEditDialogFragment) {
        listener = recordEditDialogFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
