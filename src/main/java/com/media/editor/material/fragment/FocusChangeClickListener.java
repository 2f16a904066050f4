/*
 * Click handler that passes the focus fragment's saved type and intensity to its listener. With no
 * listener set, the click does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;

class FocusChangeClickListener implements View.OnClickListener {
    final FragmentFocusChange focusChange;

    FocusChangeClickListener(FragmentFocusChange focusChange) {
        this.focusChange = focusChange;
    }

    @Override
    public void onClick(View view) {
        if (this.focusChange.listener != null) {
            this.focusChange.listener.onSelectionChanged(this.focusChange.savedFocusType, this.focusChange.savedFocusIntensity);
        }
    }
}
