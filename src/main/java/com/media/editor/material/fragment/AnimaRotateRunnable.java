/*
 * Sets the dialog's sticker to time type 2 with move/scale enabled, snapshots it, enables the seek
 * bar, updates the focused subtitle and previews the result.
 */
package com.media.editor.material.fragment;

class AnimaRotateRunnable implements Runnable{

    final FragmentAnimaDialog dialog;

    AnimaRotateRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {

        // The subtitle is prepared before any sticker field changes, so preparation sees the
        // previous state.
        dialog.prepareSubtitle();

        dialog.sticker.clip_anmia_time_type = 2;

        dialog.applyAnimaFrame();

        dialog.sticker.clip_move_scale_have = true;
        dialog.sticker.clip_anmia_alpha_frame = dialog.clipFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;

        // The snapshot is saved only after the frame fields are set, so it holds the new values.
        dialog.saveSnapshot(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        dialog.subtitleView.updateFocusedSubtitle(dialog.sticker.clip_anmia_time * 1000.0F);
        dialog.previewAnimation();
    }
}
