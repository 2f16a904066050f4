/*
 * Runnable that sets up the owning dialog's sticker for animation time type 3, fills its animation
 * fields and the view's animation time (scaled by 1000), then enables the seek bar and starts the
 * preview.
 */
package com.media.editor.material.fragment;

class AnimaDialogSetupTask implements Runnable {
    final FragmentAnimaDialog owner;

    AnimaDialogSetupTask(FragmentAnimaDialog fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.prepareSubtitle();
        owner.sticker.clip_anmia_time_type = 3;
        owner.applyAnimaFrame();
        owner.subtitleView.setAnimTime(owner.sticker.clip_anmia_time * 1000f);
        owner.sticker.clip_move_scale_have = true;
        owner.sticker.clip_anmia_alpha_frame = owner.clipFrame;
        owner.sticker.clip_anmia_rotate_frame = 0;
        // The snapshot is saved only after every sticker field above is set, so it holds the
        // finished state.
        owner.saveSnapshot(owner.sticker);
        owner.seekBar.setSeekBarEnable(true);
        owner.previewAnimation();
    }
}
