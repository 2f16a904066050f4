/*
 * On click, shows a cancelable progress dialog and reloads the music type fragment's content.
 * Cancelling that dialog runs CancelDialogListener, which reads this listener's fragment.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.helper.ProgressDialogHelper;

class PermissionRequestClickListener implements View.OnClickListener {
    final MusicTypeFragment fragment;

    PermissionRequestClickListener(MusicTypeFragment musicTypeFragment) {
        this.fragment = musicTypeFragment;
    }

    public void onClick(View view) {
        ProgressDialogHelper.getInstance().showCancelableDialog(this.fragment.getActivity(), new CancelDialogListener(this));
        this.fragment.refreshContent();
    }
}
