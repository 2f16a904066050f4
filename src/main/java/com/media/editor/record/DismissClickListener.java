/*
 * Click handler that only calls destroyAndDismiss: it does not save edits or notify any listener.
 */
package com.media.editor.record;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RecordEditDialogFragment fragement;

    DismissClickListener(RecordEditDialogFragment recordEditDialogFragment) {
        fragement = recordEditDialogFragment;
    }

    @Override
    public void onClick(View view) {
        fragement.destroyAndDismiss();
    }
}
