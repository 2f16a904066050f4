/*
 * Click handler that does nothing, so the view takes clicks without any action.
 */
package com.media.editor.view.frameslide;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final TemplateTimeSelectFragment owner;

    EmptyClickListener(TemplateTimeSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
