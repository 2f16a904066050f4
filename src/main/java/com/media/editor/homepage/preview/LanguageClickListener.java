/*
 * Reports a tap on a language row to the adapter's select listener, reading the listener at tap
 * time so one set after binding still receives it.
 */
package com.media.editor.homepage.preview;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {

    final LanguageAdapter adapter;
    final int position;

    LanguageClickListener(LanguageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onLanguageSelect(position);
        }
    }
}
