/*
 * Handles native feed load results for PangleNativeAd: it stores the first ad, resets the retry
 * budget, notifies adListener and loadCallback, then posts the owner on the event bus.
 */
package co.talmevel.lib.ad.pangle;

import co.talmevel.lib.ad.nativead.NativeAdHolder;
import co.talmevel.lib.ad.util.AdLogger;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import common.event.EventBusHelper;

import java.util.List;

class FeedLoadListener implements TTAdNative.FeedAdListener {

    final PangleNativeAd owner;

    FeedLoadListener(PangleNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        AdLogger.warn("ad-pangleNative", "load %s ad error %d, id %s, placement %s", owner.getExtraInfo(), code, owner.getAdId(), owner.getPlacement());
        owner.loadRequested = false;

        if (owner.adListener != null) {
            owner.adListener.onError();
        }
        owner.reportLoadFail();
        // Only codes -2 and 50001 retry, and only while retryCount is below displayCount: with
        // displayCount 3, up to three consecutive retries run before it gives up.
        if ((code == -2 || code == 50001) && owner.retryCount < owner.displayCount) {
            owner.retryCount++;
            owner.ensureMainHandler();
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        // An empty or null result counts as a failure but never retries.
        if (list == null || list.isEmpty()) {
            owner.loadRequested = false;
            if (owner.adListener != null) {
                owner.adListener.onError();
            }
            owner.reportLoadFail();
            return;
        }
        owner.feedAd = list.get(0);
        AdLogger.warn("ad-pangleNative", "load %s ad success, id %s, placement %s", owner.getExtraInfo(), owner.getAdId(), owner.getPlacement());
        owner.loadRequested = false;
        // Success resets the retry budget for the next run of failures.
        owner.retryCount = 0;

        owner.reportLoadSuccess();

        if (owner.adListener != null) {
            owner.adListener.onLoaded();
        }
        if (owner.loadCallback != null) {
            owner.loadCallback.onAdLoaded(owner);
        }
        // Posted after the direct callbacks; subscribers receive the owner wrapped in a
        // NativeAdHolder.
        NativeAdHolder holder = new NativeAdHolder();
        holder.ad = owner;
        EventBusHelper.post(holder);
    }
}
