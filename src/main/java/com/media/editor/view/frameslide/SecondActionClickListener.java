/*
 * Click handler that forwards every click to the owning fragment's togglePlay, whichever view was
 * clicked.
 */
package com.media.editor.view.frameslide;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final TemplateTimeSelectFragment owner;

    SecondActionClickListener(TemplateTimeSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.togglePlay();
    }
}
