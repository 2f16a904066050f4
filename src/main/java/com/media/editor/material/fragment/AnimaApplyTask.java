/*
 * Runnable that applies the dialog's chosen clip animation to its PIP sticker, saves a snapshot,
 * re-enables the seek bar, refreshes the sticker in the editor and starts a preview. It reads and
 * writes the dialog's fields directly, so the dialog's sticker, subtitle view and seek bar must be
 * set when it runs.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

class AnimaApplyTask implements Runnable {
    final FragmentAnimaDialog dialog;

    AnimaApplyTask(FragmentAnimaDialog fragmentAnimaDialog) {
        this.dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        this.dialog.sticker.clip_anmia_time_type = 4;
        this.dialog.subtitleView.prepareClipAnimation();
        this.dialog.applyAnimaFrame();
        this.dialog.sticker.clip_move_scale_have = true;
        this.dialog.sticker.clip_anmia_alpha_frame = this.dialog.clipFrame;
        this.dialog.sticker.clip_anmia_rotate_frame = 90;
        // The four sticker fields above are all written before this call, so the snapshot holds
        // the new animation values.
        this.dialog.saveSnapshot(this.dialog.sticker);
        this.dialog.seekBar.setSeekBarEnable(true);
        // The dialog's sticker is cast without a check, so it must be a PIPVideoSticker here or
        // the cast throws.
        editor_context.getInstance().refreshPipSticker((PIPVideoSticker) this.dialog.sticker, false);
        this.dialog.previewAnimation();
    }
}
