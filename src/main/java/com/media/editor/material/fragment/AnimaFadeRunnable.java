/*
 * Sets the dialog's sticker to animation time type 1 with move/scale turned off and the rotate
 * frame zeroed, enables the seek bar, applies the animation and previews it.
 */
package com.media.editor.material.fragment;

class AnimaFadeRunnable implements Runnable{

    final FragmentAnimaDialog dialog;

    AnimaFadeRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        dialog.sticker.clip_anmia_time_type = 1;
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = false;
        dialog.sticker.clip_anmia_alpha_frame = dialog.clipFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.seekBar.setSeekBarEnable(true);
        // The animation time is multiplied by 1000 before it is handed over, so 0.5 becomes 500.0.
        dialog.subtitleView.applyCurrentSubtitleAnimation(dialog.sticker.clip_anmia_time * 1000.0F);
        dialog.previewAnimation();
    }
}
