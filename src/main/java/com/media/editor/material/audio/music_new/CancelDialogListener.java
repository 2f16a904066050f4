/*
 * Runs when the cancelable progress dialog shown by PermissionRequestClickListener is cancelled,
 * reaching the music type fragment through that listener.
 */
package com.media.editor.material.audio.music_new;

import android.content.DialogInterface;

import com.media.editor.base.BaseContextFragment;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final PermissionRequestClickListener listener;

    CancelDialogListener(PermissionRequestClickListener permissionRequestClickListener) {
        this.listener = permissionRequestClickListener;
    }

    public void onCancel(DialogInterface dialogInterface) {
        // Passes the parent of the music type fragment, not the fragment itself, to addFragment.
        BaseContextFragment.addFragment(this.listener.fragment.getParentFragment());
    }
}
