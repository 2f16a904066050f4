/*
 * Makes the subtitle view's current child visible. StickerSelectRunnable posts it 50 ms after
 * clearing the force-hide state, and it checks the view and child for null again when it runs.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.view.SubtitleView;

class ShowChildViewRunnable implements Runnable {
    final StickerSelectRunnable owner;

    ShowChildViewRunnable(StickerSelectRunnable owner) { this.owner = owner; }

    @Override
    public void run() {
        SubtitleView subtitleView = owner.owner.subtitleView;
        if (subtitleView != null && subtitleView.getCurBaseChildView() != null) {
            owner.owner.subtitleView.getCurBaseChildView().setVisibility(View.VISIBLE);
        }
    }
}
