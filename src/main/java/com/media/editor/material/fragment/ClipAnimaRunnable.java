/*
 * Applies clip animation type 4 to the dialog's sticker, saves a snapshot, re-enables the seek bar
 * and replays the preview.
 */
package com.media.editor.material.fragment;

class ClipAnimaRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    ClipAnimaRunnable(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.dialog.sticker.clip_anmia_time_type = 4;
        this.dialog.applyAnimaFrame();
        // The stored clip time is scaled by 1000 before it goes to the view; for example, 1.5
        // becomes 1500.0.
        this.dialog.subtitleView.setAnimaDuration(this.dialog.sticker.clip_anmia_time * 1000.0f);
        this.dialog.sticker.clip_move_scale_have = false;
        // Stores the dialog's current clip frame as the alpha frame and fixes the rotate frame at
        // 90.
        this.dialog.sticker.clip_anmia_alpha_frame = this.dialog.clipFrame;
        this.dialog.sticker.clip_anmia_rotate_frame = 90;
        this.dialog.saveSnapshot(this.dialog.sticker);
        this.dialog.seekBar.setSeekBarEnable(true);
        this.dialog.previewAnimation();
    }
}
