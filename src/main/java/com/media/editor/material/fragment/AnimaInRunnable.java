/*
 * Sets the dialog's sticker to animation time type 1 with move-scale off and rotation 0, and
 * copies the dialog's clip frame into its alpha frame. It then snapshots the sticker, enables the
 * seek bar, refreshes the sticker in the editor and starts a preview.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

class AnimaInRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    AnimaInRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        dialog.prepareSubtitle();
        dialog.sticker.clip_anmia_time_type = 1;
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = false;
        dialog.sticker.clip_anmia_alpha_frame = dialog.clipFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        // Runs after every field is set, so the snapshot holds the new values.
        dialog.saveSnapshot(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        editor_context.getInstance().refreshPipSticker((PIPVideoSticker) dialog.sticker, false);
        dialog.previewAnimation();
    }
}
