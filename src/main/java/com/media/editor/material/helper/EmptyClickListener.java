package com.media.editor.material.helper;

import android.view.View;

/**
 * Click handler with an empty body. Clicks are accepted and ignored.
 */
class EmptyClickListener implements View.OnClickListener {
    final XFVoiceToSubtitleViewHelper owner;

    EmptyClickListener(XFVoiceToSubtitleViewHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onClick(View v) {

    }
}
