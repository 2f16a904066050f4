/*
 * Runnable that hides the ComposeFragment's share layout when it exists, and prints any exception
 * instead of throwing it.
 */
package com.media.editor.fragment;

import android.view.View;

class HideViewTask2 implements Runnable {
    final ComposeFragment owner;

    HideViewTask2(ComposeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.shareLayout != null) owner.shareLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
