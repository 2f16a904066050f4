/*
 * Runnable that restores a picture-in-picture video child's placement. It sets translation,
 * absolute position and the sticker's rotation, resizes the given layout params and asks
 * anchorView to lay out again. It then feeds the parent's pipGestureListener a down, move and
 * rotate sequence with zero offsets. For any type other than PIP_VIDEO, run does nothing.
 */
package com.media.editor.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.material.bean.MaterialTypeEnum;

class PipLayoutTask implements Runnable {
    final float translateX;
    final float translateY;
    final float positionX;
    final float positionY;
    final float viewWidth;
    final float viewHeight;

    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView childView;
    final RelativeLayout.LayoutParams layoutParams;
    final View anchorView;

    PipLayoutTask(SubtitleView subtitleView, SubtitleView.BaseChildView childView,  float translateX, float translateY, float positionX, float positionY, RelativeLayout.LayoutParams layoutParams,float viewWidth,float viewHeight, View anchorView) {
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.translateX = translateX;
        this.translateY = translateY;
        this.positionX = positionX;
        this.positionY = positionY;
        this.layoutParams = layoutParams;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        if (childView.getType() ==MaterialTypeEnum.PIP_VIDEO) {
            childView.setTranslateX(translateX);
            childView.setTranslateY(translateY);
            childView.setTranslationX(translateX);
            childView.setTranslationY(translateY);
            // setX and setY derive translation from the view's current left and top, so they
            // replace the translation set just above.
            childView.setX(positionX);
            childView.setY(positionY);
            childView.setRotateDeg(childView.sticker.getRotateDeg());
            childView.setRotation(childView.sticker.getRotateDeg());
            childView.requestLayout();
            // Sizes are truncated to int, so 360.7 becomes 360, and the new size applies only
            // after anchorView is laid out again.
            layoutParams.width=(int)viewWidth;
            layoutParams.height=(int)viewHeight;
            anchorView.requestLayout();

            // These are called in this order after the layout requests, with zero coordinates.
            subtitleView.pipGestureListener.onDown(childView, 0, 0, 0);
            subtitleView.pipGestureListener.onMoved(0, 0, -1314);
            subtitleView.pipGestureListener.onRotated(0,0,false);
            Logger2.i("dbg02", "1906245pip-190605su-SubtitleView-onSizeChanged-postDelayed-last");
        }
    }
}
