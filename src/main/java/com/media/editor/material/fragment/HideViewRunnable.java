/*
 * Hides the tutorial's cover image with GONE, so it stops taking layout space.
 */
package com.media.editor.material.fragment;

import android.view.View;

class HideViewRunnable implements Runnable {
    final TutorialDetailFragment owner;

    HideViewRunnable(TutorialDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.coverImage.setVisibility(View.GONE);
    }
}
