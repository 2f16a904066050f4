package com.media.editor.util;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final ActionSheetDialog owner; // Corresponding ActionSheetDialog instance

    /**
     * Constructor.
     * @param dialog               The dialog to dismiss.
     */
    DismissListener(ActionSheetDialog dialog) {
        owner = dialog;
    }

    /**
     * Event for the dismiss.
     */
    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
