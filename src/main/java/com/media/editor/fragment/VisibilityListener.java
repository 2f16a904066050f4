package com.media.editor.fragment;

import android.view.View;

import com.media.editor.view.VisibleListenTextView;

class VisibilityListener implements VisibleListenTextView.VisibilityListener {
    final EditFragment owner;

    VisibilityListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // In photo mode the preview stays hidden. Otherwise it mirrors the text view's visibility.
        // The page may have no preview image (as in updateBottomBar).
        if (owner.previewImage != null) owner.previewImage.setVisibility(owner.photoMode ? View.GONE : visibility);
    }
}
