package com.media.editor.helper;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

/**
 * Starts the tip's animation when it has loaded, if the tip is showing by then.
 */
class ImageTipLottieListener implements LottieOnCompositionLoadedListener {
    final ImageTipHelper helper;

    ImageTipLottieListener(ImageTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        if (helper.shown && helper.pending) {
            helper.lottieView.playAnimation();
        }
    }
}
