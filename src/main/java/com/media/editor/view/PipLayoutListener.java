/*
 * Defers placing a picture-in-picture child until its view tree has finished a layout pass. On the
 * first global-layout callback it unregisters itself and applies the stored translation and the
 * sticker's rotation. It then drives the parent's pipGestureListener through a down, move and
 * rotate sequence with zero offsets.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.material.bean.MaterialTypeEnum;

class PipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final float translateX;
    final float translateY;
    /**
     * Guards against running the body twice if another layout callback arrives before the removal
     * takes effect.
     */
    boolean done;

    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView childView;

    PipLayoutListener(SubtitleView subtitleView, SubtitleView.BaseChildView childView,  float translateX, float translateY) {
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.translateX = translateX;
        this.translateY = translateY;
        this.done = false;
    }

    @Override
    public void onGlobalLayout() {
        // runs only once, then unregisters itself
        if(!done){
            done = true;
            Tools.removeOnGlobalLayoutListener(childView.getViewTreeObserver(), this);
            // Other material types are unregistered and otherwise left untouched.
            if (childView.getType() ==MaterialTypeEnum.PIP_VIDEO||childView.getType()==MaterialTypeEnum.PIP_PIC) {
                // Both the child's own translate values and the View translation properties are
                // set, so the two stay in step.
                childView.setTranslateX(translateX);
                childView.setTranslateY(translateY);
                childView.setTranslationX(translateX);
                childView.setTranslationY(translateY);
                childView.setRotateDeg(childView.sticker.getRotateDeg());
                childView.setRotation(childView.sticker.getRotateDeg());
                childView.requestLayout();
                subtitleView.pipGestureListener.onDown(childView, 0, 0, 0);
                subtitleView.pipGestureListener.onMoved(0, 0, -1314);
                subtitleView.pipGestureListener.onRotated(0,0,false);
                Logger2.i("dbg02", "200519pip-SubtitleView-onSizeChanged-onGlobalLayout-last");
            }
        }

    }
}
