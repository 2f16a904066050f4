/*
 * Returns the dialog's sticker to time type 0, snapshots it, disables the seek bar, recovers the
 * subtitle view's animation and lets the player handle start/pause.
 */
package com.media.editor.material.fragment;

import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SubtitleView;

class AnimaResetRunnable implements Runnable{

    final FragmentAnimaDialog dialog;

    AnimaResetRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        dialog.sticker.clip_anmia_time_type = 0;

        // The snapshot is taken after the type is reset, so it records type 0.
        dialog.saveSnapshot(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(false);
        dialog.subtitleView.recoverAnimation((SubtitleView.BaseChildView) null);
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
