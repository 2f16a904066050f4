/*
 * Applies animation time type 2 to the dialog's sticker. The subtitle view applies its clip
 * animation before the frame is applied; then move-scale is turned on, the clip frame becomes the
 * alpha frame and rotation is zeroed. Last, the sticker is snapshotted, the seek bar enabled, the
 * editor refreshed and a preview started.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

class AnimaMoveRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    AnimaMoveRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        dialog = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        dialog.prepareSubtitle();
        dialog.sticker.clip_anmia_time_type = 2;
        dialog.subtitleView.applyPipClipAnimation();
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = true;
        dialog.sticker.clip_anmia_alpha_frame = dialog.clipFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.saveSnapshot(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        // The cast requires the dialog's sticker to be a PIPVideoSticker.
        editor_context.getInstance().refreshPipSticker((PIPVideoSticker) dialog.sticker, false);
        dialog.previewAnimation();
    }
}
