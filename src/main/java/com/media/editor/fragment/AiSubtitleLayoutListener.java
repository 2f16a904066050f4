package com.media.editor.fragment;

import android.view.View;

/**
 * Once the clip pop's list is laid out, it scrolls to the AI subtitle entry and stops listening.
 */
class AiSubtitleLayoutListener implements View.OnLayoutChangeListener {
    final EditFragment owner;
    final int position;

    AiSubtitleLayoutListener(EditFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        if (owner.editListPop != null && owner.editListPop.layoutManager != null) {
            owner.editListPop.layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
