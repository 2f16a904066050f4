package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;

/**
 * Puts every clip animation field back to its start value (type 0, "1s", no frames, no move or
 * scale) and disables the duration bar.
 */
class ResetAnimaRunnable implements Runnable {
    final FragmentAnimaDialog f;

    ResetAnimaRunnable(FragmentAnimaDialog fragmentAnimaDialog) {
        f = fragmentAnimaDialog;
    }

    @Override
    public void run() {
        f.sticker.clip_anmia_time_type = 0;
        f.sticker.clip_anmia_time_str = "1s";
        f.sticker.clip_anmia_frame = 0;
        f.sticker.clip_move_scale_have = false;
        f.sticker.clip_anmia_alpha_frame = 0;
        f.sticker.clip_anmia_rotate_frame = 0;
        // The snapshot is taken after the reset, so it holds the cleared values.
        f.saveSnapshot(f.sticker);
        f.seekBar.setSeekBarEnable(false);
        editor_context.getInstance().refreshPipSticker((PIPVideoSticker) f.sticker, false);
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}
