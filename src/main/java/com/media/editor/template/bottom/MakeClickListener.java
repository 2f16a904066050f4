/*
 * Click listener that runs the caller's action and ignores clicks when the action is null;
 * TemplateBottomPanel sets it on the make step's retry icon.
 */
package com.media.editor.template.bottom;

import android.view.View;

class MakeClickListener implements View.OnClickListener {
    final Runnable action;
    final TemplateBottomPanel panel;

    MakeClickListener(TemplateBottomPanel panel, Runnable action) {
        this.panel = panel;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if(action != null) {
            action.run();
        }
    }
}
