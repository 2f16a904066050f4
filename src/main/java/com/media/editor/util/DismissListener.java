package com.media.editor.util;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final ActionSheetDialog owner; // Corresponding ActionSheetDialog instance

    /**
     * Constructor.
     * @param paramActionSheetDilog               The dialog to dismiss.
     */
    DismissListener(ActionSheetDialog paramActionSheetDilog) {
        owner = paramActionSheetDilog;
    }

    /**
     * Event for the dismiss.
     */
    @Override
    public void onClick(View paramView) {
        owner.dismiss();
    }
}
