/*
 * Animation listener that moves the ImageTipHelper's tip views vertically by writing the
 * animator's current value into their top margins on each frame.
 */
package com.media.editor.helper;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ImageTipAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageTipHelper helper;

    ImageTipAnimatorListener(ImageTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only views present for the tip's content are moved: the image when imageRes is positive,
        // the text when tipShape is set, and the text-image block for TXT_PIC_TXT.
        if (helper.imageRes > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helper.tipImage.getLayoutParams();
            // The animator must produce Integer values and the views must sit in a RelativeLayout,
            // or these casts throw.
            lp.topMargin = (Integer) (animation.getAnimatedValue());
            helper.tipImage.setLayoutParams(lp);
        }

        if (helper.tipShape != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helper.tipText.getLayoutParams();
            lp.topMargin = (Integer) (animation.getAnimatedValue());
            helper.tipText.setLayoutParams(lp);
        }

        if (helper.contentType != null && helper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helper.textImageLayout.getLayoutParams();
            lp.topMargin = (Integer) (animation.getAnimatedValue());
            helper.textImageLayout.setLayoutParams(lp);
        }
    }
}
