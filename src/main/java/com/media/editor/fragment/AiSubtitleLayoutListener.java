package com.media.editor.fragment;

import android.view.View;

/**
 * Once the clip pop's list has been laid out at the AI subtitle entry, the subtitle guide is shown
 * on that entry (GuideShowRunnable) and this listener stops listening.
 */
class AiSubtitleLayoutListener implements View.OnLayoutChangeListener {
    final EditFragment fragment;
    final int position;

    AiSubtitleLayoutListener(EditFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        v.post(new GuideShowRunnable(this));
    }
}
