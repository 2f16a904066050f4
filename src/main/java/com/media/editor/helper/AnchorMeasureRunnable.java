/*
 * Runs after the anchor view is measured, logs its size and position, then shows the tip built by
 * ImageTipHelper. Without Lottie it lays out whichever of the image, text and text-image block
 * apply and starts the pulse. With Lottie it makes those views visible and plays the animation.
 * Setting pending afterwards makes ImageTipShowRunnable skip, so the tip is not shown twice.
 */
package com.media.editor.helper;

import android.view.View;

import com.badlogic.utils.Logger2;

class AnchorMeasureRunnable implements Runnable {
    final ImageTipAnchorCallback owner;

    AnchorMeasureRunnable(ImageTipAnchorCallback helper) {
        this.owner = helper;
    }

    @Override
    public void run() {
        Logger2.d("mtest", "anchorView width: " + owner.helper.anchorView.getWidth() + " anchorView height: " + owner.helper.anchorView.getHeight());
        Logger2.d("mtest", "anchorView getLeft: " + owner.helper.anchorView.getLeft() + " anchorView getRight: " + owner.helper.anchorView.getRight() + " top: " + owner.helper.anchorView.getTop() + " bottom: " + owner.helper.anchorView.getBottom());
        // If helper.shown is false, the tip stays hidden and pending is left unchanged.
        if (!owner.helper.shown) {
            return;
        }
        owner.helper.tipLayout.setVisibility(View.VISIBLE);
        if (!owner.helper.useLottie) {
            // Unlike ImageTipShowRunnable, this lays out the image even for TXT_PIC_TXT content.
            if (owner.helper.imageRes > 0) {
                owner.helper.layoutTipImage();
            }

            if (owner.helper.tipShape != null) {
                owner.helper.layoutView(owner.helper.tipText);
            }

            if (owner.helper.contentType != null && owner.helper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                owner.helper.layoutView(owner.helper.textImageLayout);
            }

            owner.helper.startPulse();
        } else {
            if (owner.helper.imageRes > 0) {
                owner.helper.tipImage.setVisibility(View.VISIBLE);
            }

            if (owner.helper.tipShape != null) {
                owner.helper.tipText.setVisibility(View.VISIBLE);
            }

            if (owner.helper.contentType != null && owner.helper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                owner.helper.textImageLayout.setVisibility(View.VISIBLE);
            }

            owner.helper.lottieView.setVisibility(View.VISIBLE);
            owner.helper.lottieView.playAnimation();
        }
        owner.helper.pending = true;
    }
}
