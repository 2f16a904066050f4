/*
 * Click listener that hides the keyboard for the name field, then posts DiscardClickTask with a
 * 300 delay through TaskPoster, which clicks the discard view.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;
import common.TaskPoster;

class ShareClickListener implements View.OnClickListener {
    final AudioExtractPreviewFragment owner;

    ShareClickListener(AudioExtractPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardIfActive(owner.context.getApplicationContext(), owner.nameEdit);
        TaskPoster.postDelayed(new DiscardClickTask(this), 300L);
    }
}
