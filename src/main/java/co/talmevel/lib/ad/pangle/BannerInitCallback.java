/*
 * Continues a banner load once the Pangle SDK has been initialised for the owner, writing the
 * owner's adSlot and adNative fields directly.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Runs after the SDK init started by loadBanner. On failure a log is written and loading is reset to
 * false.
 */
class BannerInitCallback implements TTAdSdk.InitCallback {

    final PangleBannerAd owner;

    BannerInitCallback(PangleBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void fail(int code, String msg) {
        AdLogger.debug("ad-pangleBanner", "Pangle init fail: " + code + "||" + msg, new Object[0]);
        owner.loading = false;
    }

    @Override
    public void success() {
        AdLogger.debug("ad-pangleBanner", "Pangle init success", new Object[0]);
        //step2:创建TTAdNative对象
        owner.adSlot = new AdSlot.Builder()
                .setCodeId(owner.codeId)
                .setExpressViewAcceptedSize(owner.width, owner.height)
                .build();

        // Uses the owner's context exactly as PangleBannerAd stored it.
        owner.adNative = TTAdSdk.getAdManager().createAdNative(owner.context);

        // The slot and native object are built either way, but a request goes out only while the
        // owner still has loading set; reportLoadStart is called here because loadBanner does not
        // call it on the init path.
        if (owner.loading) {
            AdLogger.debug("ad-pangleBanner", "load", new Object[0]);
            owner.reportLoadStart();

            //step4:请求广告
            owner.adNative.loadBannerExpressAd(owner.adSlot, owner.loadListener);
        }

    }
}
