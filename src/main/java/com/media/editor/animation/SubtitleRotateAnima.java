/*
 * Rotates a subtitle view by a quarter turn relative to its current rotation: forward turns from
 * 90 degrees behind into the current angle, and backward turns 90 degrees beyond it.
 */
package com.media.editor.animation;

import com.media.editor.view.SubtitleView;

public class SubtitleRotateAnima extends SubtitleAnimaBase {

    private float startRotation;
    private float endRotation;

    public SubtitleRotateAnima(boolean forward) {
        this.forward = forward;
    }

    public void setValues(float startRotation, float endRotation) {
        this.startRotation = startRotation;
        this.endRotation = endRotation;
    }

    @Override
    public void prepare(SubtitleView.BaseChildView view) {// 准备值，一般是出入场动画会用到这个
        if (forward) {
            startRotation = view.getRotation() - 90;// 有可能在旋转状态
            endRotation = view.getRotation();
        } else {
            startRotation = view.getRotation();
            endRotation = view.getRotation() + 90;
        }
    }

    @Override
    public void applyAnima(SubtitleView.BaseChildView view, float per) {
        // The unset defaults are equal, so the first frame prepares; with a rotation of 30 going
        // forward, progress 0.5 sets the rotation to -15 degrees.
        if (startRotation == endRotation) {
            prepare(view);
        }

        view.setRotation(startRotation + (endRotation - startRotation) * per);

    }
}
