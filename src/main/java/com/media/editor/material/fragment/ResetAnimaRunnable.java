/*
 * Clears the sticker's animation: time type 0, duration string "1s", frame, alpha and rotate
 * frames 0, and move-scale off. It then snapshots the sticker, disables the seek bar, refreshes
 * the sticker in the editor and calls dealStartPause on the player controller instead of starting
 * a preview.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;

class ResetAnimaRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    ResetAnimaRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        dialog.sticker.clip_anmia_time_type = 0;
        dialog.sticker.clip_anmia_time_str = "1s";
        dialog.sticker.clip_anmia_frame = 0;
        dialog.sticker.clip_move_scale_have = false;
        dialog.sticker.clip_anmia_alpha_frame = 0;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.saveSnapshot(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(false);
        editor_context.getInstance().refreshPipSticker((PIPVideoSticker) dialog.sticker, false);
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
