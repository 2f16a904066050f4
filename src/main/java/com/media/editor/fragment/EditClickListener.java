/*
 * Forwards each click on its view to the owning frame-slide fragment's split handler and does
 * nothing else.
 */
package com.media.editor.fragment;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final FrameSlideFragment owner;

    EditClickListener(FrameSlideFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSplitClick();
    }
}
