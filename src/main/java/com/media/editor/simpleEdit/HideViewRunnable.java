/*
 * Deferred task that removes bgEditView from layout by setting it to View.GONE when the task runs.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class HideViewRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    HideViewRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.bgEditView.setVisibility(View.GONE);
    }
}
