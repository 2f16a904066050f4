/*
 * Continues a full-screen video load once the Pangle SDK has been initialised, writing the owner's
 * adSlot and adNative fields directly.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Runs after the SDK init started by loadAd. On failure a log is written and loading is reset to
 * false.
 */
class FullScreenInitCallback implements TTAdSdk.InitCallback {

    final PangleFullScreenAd owner;

    FullScreenInitCallback(PangleFullScreenAd owner) {
        this.owner = owner;
    }

    @Override
    public void fail(int code, String msg) {
        AdLogger.debug("ad-PangleFull", "Pangle init fail: " + code + "||" + msg, new Object[0]);
        owner.loading = false;
    }

    @Override
    public void success() {
        AdLogger.debug("ad-PangleFull", "Pangle init success", new Object[0]);
        owner.adSlot = new AdSlot.Builder()
                .setCodeId(owner.codeId)
                .build();

        owner.adNative = TTAdSdk.getAdManager().createAdNative(owner.context);
        // The request is sent only while the owner still has loading set; reportLoadStart runs
        // here because loadAd skips it on the init path.
        if (owner.loading) {
            AdLogger.debug("ad-PangleFull", "load", new Object[0]);
            owner.reportLoadStart();
            owner.adNative.loadFullScreenVideoAd(owner.adSlot, owner.loadListener);
        }
    }
}
