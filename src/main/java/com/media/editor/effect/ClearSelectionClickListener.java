package com.media.editor.effect;

import android.view.View;

import com.media.editor.selectResoure.helper.SelectionManager;

/**
 * The bottom panel's delete icon drops the whole selection; the DismissEvent this posts empties
 * the panel.
 */
class ClearSelectionClickListener implements View.OnClickListener {
    private final SelectFragment fragment;

    ClearSelectionClickListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectionManager.getManager().flush();
    }
}
