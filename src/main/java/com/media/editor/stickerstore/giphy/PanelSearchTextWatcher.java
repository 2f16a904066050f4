/*
 * Runs the panel's applySearch on every text change, so each keystroke, paste or deletion starts a
 * new search; the before and after hooks do nothing.
 */
package com.media.editor.stickerstore.giphy;

import android.text.Editable;
import android.text.TextWatcher;

class PanelSearchTextWatcher implements TextWatcher {
    final GiphyPanelFragment panel;

    PanelSearchTextWatcher(GiphyPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        panel.applySearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
