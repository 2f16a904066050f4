/*
 * Runnable that sets the owner dialog's sticker to animation time type 5 and applies the frame. It
 * then sets the subtitle view's duration to clip_anmia_time times 1000, turns on move/scale,
 * copies clipFrame into the alpha frame, snapshots the sticker, re-enables the seek bar and starts
 * a preview.
 */
package com.media.editor.material.fragment;

class AnimaDialogApplyTask implements Runnable {
    final FragmentAnimaDialog owner;

    AnimaDialogApplyTask(FragmentAnimaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sticker.clip_anmia_time_type = 5;
        owner.applyAnimaFrame();
        owner.subtitleView.setDuration(owner.sticker.clip_anmia_time * 1000.0F);
        owner.sticker.clip_move_scale_have = true;
        owner.sticker.clip_anmia_alpha_frame = owner.clipFrame;
        owner.sticker.clip_anmia_rotate_frame = 0;
        owner.saveSnapshot(owner.sticker);
        owner.seekBar.setSeekBarEnable(true);
        owner.previewAnimation();
    }
}
