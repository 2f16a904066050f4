/*
 * Click handler for the OK button of the share dialog's install tip; it dismisses that tip dialog.
 */
package com.media.editor.mainedit;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final ShareDialogFragment shareDialog;
    OkClickListener(ShareDialogFragment shareDialogFragment) {
        shareDialog = shareDialogFragment;
    }

    @Override
    public void onClick(View v) {
        // tipDialog is assigned in showInstallDialog before this listener is attached, so it is
        // set here.
        shareDialog.tipDialog.dismiss();
    }
}
