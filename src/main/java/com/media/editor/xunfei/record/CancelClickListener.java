/*
 * Cancel-button handler that stops recording, then hides the panel root and VIP tag directly,
 * which skips the pinned check in hide(). It re-shows the edit controls when the panel's fragment
 * is an EditFragment.
 */
package com.media.editor.xunfei.record;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.fragment.EditFragment;

class CancelClickListener implements View.OnClickListener {
    final XunfeiSubtitlePanel panel;

    CancelClickListener(XunfeiSubtitlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.stopRecording();
        this.panel.rootView.setVisibility(View.GONE);
        this.panel.vipTag.setVisibility(View.GONE);
        Fragment fragment = this.panel.fragment;
        if (fragment instanceof EditFragment) {
            ((EditFragment) fragment).setEditControlsHidden(false);
        }
    }
}
