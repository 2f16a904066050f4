/*
 * Posted work that, for picture-in-picture video children only, applies saved translate values and
 * the sticker's rotation to the child view. It then requests layout and passes a zero down, move
 * and rotate through the SubtitleView's pip gesture listener.
 */
package com.media.editor.view;

import com.badlogic.utils.Logger2;
import com.media.editor.material.bean.MaterialTypeEnum;

class PipLayoutRunnable implements Runnable {

    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView childView;
    final float translateX;
    final float translateY;

    PipLayoutRunnable(SubtitleView subtitleView, SubtitleView.BaseChildView childView, float translateX, float translateY) {
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    @Override
    public void run() {
        // For any other child type the runnable does nothing.
        if (childView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            // The child's own translate fields and the View translation are both set, so the
            // stored values match what is drawn.
            childView.setTranslateX(translateX);
            childView.setTranslateY(translateY);
            childView.setTranslationX(translateX);
            childView.setTranslationY(translateY);
            // Rotation is read from the sticker, not passed in, and is applied to the stored value
            // and the View alike.
            childView.setRotateDeg(childView.sticker.getRotateDeg());
            childView.setRotation(childView.sticker.getRotateDeg());
            childView.requestLayout();
            subtitleView.pipGestureListener.onDown(childView, 0.0F, 0.0F, 0L);
            subtitleView.pipGestureListener.onMoved(0.0F, 0.0F, -1314L);
            subtitleView.pipGestureListener.onRotated(0.0F, 0L, false);
            Logger2.i("dev02", "200519pip-190605su-SubtitleView-onSizeChanged-postDelayed-last");
        }
    }
}
