/*
 * Shows the tip built by ImageTipHelper unless it is already pending or shown is false. Without
 * Lottie it lays out the views that apply and starts the pulse. With Lottie it makes them visible
 * and plays the animation. Setting pending at the end keeps a later run of this runnable from
 * repeating the work.
 */
package com.media.editor.helper;

import android.view.View;

class ImageTipShowRunnable implements Runnable {
    final ImageTipHelper helper;

    ImageTipShowRunnable(ImageTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.pending || !helper.shown) {
            return;
        }

        helper.tipLayout.setVisibility(View.VISIBLE);
        if (!helper.useLottie) {
            // For TXT_PIC_TXT content the image is not laid out on its own; only textImageLayout
            // is, below.
            if (helper.imageRes > 0 && helper.contentType != ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                helper.layoutTipImage();
            }

            if (helper.tipShape != null) {
                helper.layoutView(helper.tipText);
            }

            if (helper.contentType != null && helper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                helper.layoutView(helper.textImageLayout);
            }

            helper.startPulse();
        } else {
            if (helper.imageRes > 0) {
                helper.tipImage.setVisibility(View.VISIBLE);
            }

            if (helper.tipShape != null) {
                helper.tipText.setVisibility(View.VISIBLE);
            }

            if (helper.contentType != null && helper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                helper.textImageLayout.setVisibility(View.VISIBLE);
            }

            helper.lottieView.setVisibility(View.VISIBLE);
            helper.lottieView.playAnimation();
        }
        helper.pending = true;
    }
}
