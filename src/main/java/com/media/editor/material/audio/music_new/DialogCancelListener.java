/*
 * On cancel, hands the music type fragment's parent to BaseContextFragment.addFragment, as
 * CancelDialogListener does through its listener.
 */
package com.media.editor.material.audio.music_new;

import android.content.DialogInterface;

import com.media.editor.base.BaseContextFragment;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final MusicTypeFragment fragment;

    DialogCancelListener(MusicTypeFragment musicTypeFragment) {
        fragment = musicTypeFragment;
    }

    public void onCancel(DialogInterface dialogInterface) {
        BaseContextFragment.addFragment(fragment.getParentFragment());
    }
}
