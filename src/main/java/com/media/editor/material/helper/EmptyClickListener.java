package com.media.editor.material.helper;

import android.view.View;

/**
 * The panel's create button: asks for the clip's transfer time (VIP and remaining time checked),
 * and recognition starts once it is granted.
 */
class EmptyClickListener implements View.OnClickListener {
    final XFVoiceToSubtitleViewHelper owner;

    EmptyClickListener(XFVoiceToSubtitleViewHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onClick(View v) {
        owner.submitDuration();
    }
}
