/*
 * Close button handler for the voice-to-subtitle panel: cancels speech recognition, hides the
 * panel root and its icon, clears the recognizing flag, and shows the edit controls again when the
 * host is an EditFragment.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.fragment.EditFragment;

class CloseClickListener implements View.OnClickListener {
    final XFVoiceToSubtitleViewHelper owner;

    CloseClickListener(XFVoiceToSubtitleViewHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onClick(View v) {
        owner.speechHelper.cancel();
        owner.rootView.setVisibility(View.GONE);
        owner.icon.setVisibility(View.GONE);
        owner.recognizing = false;
        if (owner.fragment instanceof EditFragment) {
            ((EditFragment) owner.fragment).setEditControlsHidden(false);
        }
    }
}
