/*
 * Click handler that forwards every click to the owning fragment's dealScaleCut, whichever view
 * was clicked.
 */
package com.media.editor.view.frameslide;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TemplateTimeSelectFragment owner;

    ActionClickListener(TemplateTimeSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.dealScaleCut();
    }
}
