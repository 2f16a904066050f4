/*
 * Click handler that does nothing; attaching it makes the dialog's root view clickable, so the
 * root consumes taps.
 */
package com.media.editor.base;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final BaseDialogFragment owner;

    EmptyClickListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
