/*
 * Keeps a dialog's progress label in step with a SeekBar and, for user drags only, runs the
 * pending action of the first selected animation in the dialog's list.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

import com.media.editor.material.bean.MaterialAnimationBean;

/**
 * SeekBar动画效果监听器
 * SeekBar动画效果变化时触发
 */
class AnimaSeekListener implements SeekBar.OnSeekBarChangeListener {

    final FragmentAnimaDialog dialog;

    AnimaSeekListener(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.progressText.setText(dialog.progressToText(progress));
        // Programmatic progress changes still refresh the label above but skip this block, so no
        // animation action is replayed.
        if(fromUser) {
            // 只处理第一个选中的动画
            for (MaterialAnimationBean bean : dialog.materialList) {
                if(bean.isSelected()) {
                    // A selected bean with a null action still ends the search, so later selected
                    // beans never run.
                    if (bean.getRun() != null) {
                        bean.getRun().run();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
