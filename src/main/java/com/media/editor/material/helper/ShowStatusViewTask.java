/*
 * Runnable that shows one status text view, holding the draft cleaner alongside it.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

/**
 * Makes the given text view visible when run.
 */
class ShowStatusViewTask implements Runnable {
    final DraftCleaner owner;
    final TextView view;

    ShowStatusViewTask(DraftCleaner draftCleaner, TextView textView) {
        this.owner = draftCleaner;
        this.view = textView;
    }

    @Override // java.lang.Runnable
    public void run() {
        // There is no null check here, so a null view passed to the constructor makes run throw.
        this.view.setVisibility(View.VISIBLE);
    }
}
