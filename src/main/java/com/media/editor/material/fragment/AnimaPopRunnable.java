/*
 * Applies an animation to the owner dialog's sticker. It prepares the subtitle, sets the animation
 * fields and saves a snapshot. It then re-enables the seek bar, refreshes the sticker as a
 * PIPVideoSticker and starts a preview.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

//目地:动画弹窗应用2
class AnimaPopRunnable implements Runnable {
    final FragmentAnimaDialog owner;

    AnimaPopRunnable(FragmentAnimaDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.prepareSubtitle();
        owner.sticker.clip_anmia_time_type = 3;
        owner.subtitleView.addBottomIn();
        owner.applyAnimaFrame();
        //保存镜头动画对象
        owner.sticker.clip_move_scale_have = true;
        // The snapshot is saved after these fields are set, so it captures this alpha frame and
        // the zeroed rotate frame.
        owner.sticker.clip_anmia_alpha_frame = owner.clipFrame;
        owner.sticker.clip_anmia_rotate_frame = 0;
        //保存动画状态
        owner.saveSnapshot(owner.sticker);
        //更新SeekBar状态
        owner.seekBar.setSeekBarEnable(true);
        //加载预览
        editor_context.getInstance().refreshPipSticker((PIPVideoSticker) owner.sticker, false);
        owner.previewAnimation();
    }
}
