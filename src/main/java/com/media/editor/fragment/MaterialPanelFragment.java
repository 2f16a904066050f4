package com.media.editor.fragment;

import android.view.View;

/**
 * Once the music pop's list is laid out, the preview is refreshed to the playhead and the
 * listener removes itself.
 */
class MaterialPanelFragment implements View.OnLayoutChangeListener {
    final EditFragment owner;

    MaterialPanelFragment(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        owner.refreshTimeline();
    }
}
