/*
 * Tracks the on-screen life of a Pangle full-screen video for its PangleFullScreenAd, setting
 * shown on display, clearing the ad on close and forwarding clicks.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    final PangleFullScreenAd owner;

    FullScreenInteractionListener(PangleFullScreenAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        AdLogger.debug("ad-PangleFull", "onAdShow", new Object[0]);
        // Setting shown makes isReady true and stops ensureMainHandler from reloading while the
        // video is on screen.
        owner.shown = true;
        owner.recordShowSuccess();
        if (owner.adListener != null) {
            owner.adListener.onAdDisplayed();
        }
    }

    @Override
    public void onAdClose() {
        AdLogger.debug("ad-PangleFull", "onAdDismiss", new Object[0]);

        // The played ad is dropped, so isReady needs a new load.
        owner.fullScreenAd = null;
        owner.shown = false;
        if (owner.adListener != null) {
            owner.adListener.onClose();
        }
        if (owner.visible) {
            // onAutoReload is sent before ensureMainHandler, because that call sets adListener to
            // null.
            if (owner.adListener != null) {
                owner.adListener.onAutoReload(owner);
            }
            owner.setPendingTiming("auto_load_after_show");
            owner.ensureMainHandler();
        }
        // Cleared whether or not a reload started.
        owner.adListener = null;
    }

    @Override
    public void onAdVideoBarClick() {
        AdLogger.debug("ad-PangleFull", "onAdClicked", new Object[0]);
        owner.recordClick();
        if (owner.adListener != null) {
            owner.adListener.onClick();
        }
    }

    /**
     * Completion and skip change no state; only show, close and bar clicks do.
     */
    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
