/*
 * Click handler that toggles a TextView's activated state.
 */
package com.media.editor.helper;

import android.view.View;
import android.widget.TextView;

class ActivatedToggleListener implements View.OnClickListener {
    final PackagingExportPanel panel;

    final TextView view;

    ActivatedToggleListener(final PackagingExportPanel panel, final TextView textView) {
        this.panel = panel;
        view = textView;
    }

    @Override
    public void onClick(final View v) {
        // The new state is the opposite of the clicked view v's state, not of view's own state, so
        // this is a plain toggle only when both are the same view.
        view.setActivated(!v.isActivated());
    }
}
