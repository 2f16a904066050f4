/*
 * Editor-action handler that clears focus from the panel's title input on any IME action and
 * reports the event as consumed.
 */
package com.media.editor.helper;

import android.view.KeyEvent;
import android.widget.TextView;

class ClearFocusEditorListener implements TextView.OnEditorActionListener {
    final PackagingExportPanel panel;

    ClearFocusEditorListener(final PackagingExportPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        panel.titleInput.clearFocus();
        return true;
    }
}
