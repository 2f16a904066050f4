/*
 * Calls owner.confirmInput when the soft keyboard reports the done action on the dialog's text
 * field.
 */
package com.media.editor.quality;

import android.view.KeyEvent;
import android.widget.TextView;

class DoneActionListener implements TextView.OnEditorActionListener {
    final SubtitleEditDialog owner;
    
    DoneActionListener(SubtitleEditDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if (actionId == 6) {
            owner.confirmInput();
        }
        // Returning false leaves the event unconsumed, so the default editor handling still runs
        // after confirmation.
        return false;
    }
}
