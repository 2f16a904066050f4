/*
 * Scales a subtitle view uniformly on both axes relative to the view's scale factor, growing from
 * half to full size when forward and from full size to one and a half times when not.
 */
package com.media.editor.animation;

import com.media.editor.view.SubtitleView;

public class SubtitleScaleAnima extends SubtitleAnimaBase {
    private float startScale;// 缩小0.5*scaleFactor
    private float endScale;

    public SubtitleScaleAnima(boolean forward) {
        this.forward = forward;
    }

    public void setValues(float startScale, float endScale) {
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public void prepare(SubtitleView.BaseChildView view) {
        float scaleFactor;
        // The factor is capped at 1, so only views scaled below 1 narrow the range; for a factor
        // of 0.8, forward runs from 0.4 to 0.8, and progress 0.5 gives 0.6.
        if (view.getScaleFactor() < 1) {
            scaleFactor = view.getScaleFactor();
        } else {
            scaleFactor = 1;
        }
        if (forward) {
            startScale = 0.5f * scaleFactor;
            endScale = 1f * scaleFactor;
        } else {
            startScale = 1f * scaleFactor;
            endScale = 1.5f * scaleFactor;
        }
    }

    @Override
    public void applyAnima(SubtitleView.BaseChildView view, float per) {
        if (startScale == endScale) {
            prepare(view);
        }
        float scale = startScale + (endScale - startScale) * per;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

}
