package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

/**
 * Sets animation type 2 with the same steps as type 1, plus applyPipClipAnimation and move or
 * scale turned on.
 */
class AnimaMoveRunnable implements Runnable {
    final FragmentAnimaDialog f;

    AnimaMoveRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        f = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        f.prepareSubtitle();
        f.sticker.clip_anmia_time_type = 2;
        f.subtitleView.applyPipClipAnimation();
        f.applyAnimaFrame();
        f.sticker.clip_move_scale_have = true;
        f.sticker.clip_anmia_alpha_frame = f.clipFrame;
        f.sticker.clip_anmia_rotate_frame = 0;
        // The snapshot comes after every field is set, so it holds the new state.
        f.saveSnapshot(f.sticker);
        f.seekBar.setSeekBarEnable(true);
        editor_context.getInstance().refreshPipSticker((PIPVideoSticker) f.sticker, false);
        f.previewAnimation();
    }
}
