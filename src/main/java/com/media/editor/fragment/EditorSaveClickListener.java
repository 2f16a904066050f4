/*
 * Back-button listener for the EditFragment. In photo mode it shows a confirm dialog whose confirm
 * button runs handleBack and then dismisses the dialog. Otherwise it calls handleBack at once.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.AssetUtils;
import com.media.editor.R;

class EditorSaveClickListener implements View.OnClickListener {
    final EditFragment owner;

    EditorSaveClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.photoMode) {
            ConfirmDialog dialog = new ConfirmDialog(owner.getActivity());
            dialog.setSureButton(new DraftDialogConfirmListener(this, dialog), AssetUtils.getString(R.string.confirm), "");
            dialog.show();
        } else {
            owner.handleBack();
        }
    }
}
