/*
 * Fades a subtitle view by interpolating its alpha between a start value and an end value, rising
 * from 0 to 1 when forward and falling from 1 to 0 otherwise.
 */
package com.media.editor.animation;

import com.media.editor.view.SubtitleView;

public class SubtitleFadeAnima extends SubtitleAnimaBase {

    private float startValue;// 透明度的值为0-1;
    private float endValue;

    public SubtitleFadeAnima(boolean forward) {
        this.forward = forward;
    }

    public void setValues(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void prepare(SubtitleView.BaseChildView view) {// 准备值，一般是出场动画和进场动画需要赋值；
        if (forward) {
            startValue = 0;
            endValue = 1;
        } else {
            startValue = 1;
            endValue = 0;
        }
    }

    @Override
    public void applyAnima(SubtitleView.BaseChildView view, float per) {
        // Equal values, such as the unset defaults of 0, make the first frame call prepare, which
        // replaces any values from setValues; going forward, progress 0.25 then gives an alpha of
        // 0.25.
        if (startValue == endValue) {
            prepare(view);
        }
        view.setAlpha(startValue + (endValue - startValue) * per);
    }

}
