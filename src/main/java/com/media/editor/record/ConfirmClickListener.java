/*
 * Confirm handler: saves the adapter's edits, dismisses the fragment, then passes scrollToPosition
 * to the item listener and runs dismissCallback, each of the last two only when it is set.
 */
package com.media.editor.record;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final RecordEditDialogFragment fragment;

    ConfirmClickListener(RecordEditDialogFragment recordEditDialogFragment) {
        fragment = recordEditDialogFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.adapter.saveEdits();
        fragment.destroyAndDismiss();
        if (fragment.listener != null) {
            fragment.listener.onItemSelected(fragment.scrollToPosition);
        }
        if (fragment.dismissCallback != null) {
            fragment.dismissCallback.run();
        }
    }
}
