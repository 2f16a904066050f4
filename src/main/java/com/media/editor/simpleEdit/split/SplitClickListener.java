/*
 * Click listener tied to a SplitFrameFragment; its onClick is empty, so clicks have no effect
 * here.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

class SplitClickListener implements View.OnClickListener {
    final SplitFrameFragment owner;

    SplitClickListener(SplitFrameFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
