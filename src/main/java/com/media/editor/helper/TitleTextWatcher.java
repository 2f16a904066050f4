package com.media.editor.helper;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the template title on one line: line breaks typed or pasted into it are removed.
 */
class TitleTextWatcher implements TextWatcher {
    final PackagingExportPanel panel;

    TitleTextWatcher(PackagingExportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (i < s.length() && s.charAt(i) == '\n') {
                s.delete(i, i + 1);
            }
        }
    }
}
