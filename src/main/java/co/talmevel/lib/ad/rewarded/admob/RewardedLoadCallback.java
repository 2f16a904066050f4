/*
 * Receives load results for AdmobRewardedAd. It updates the loading flag, the reports and the
 * retry counter, then notifies adListener and listener in that order.
 */
package co.talmevel.lib.ad.rewarded.admob;

import co.talmevel.lib.ad.util.AdLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final AdmobRewardedAd ad;

    RewardedLoadCallback(AdmobRewardedAd ad) {
        this.ad = ad;
    }
    @Override
    public void onRewardedAdLoaded() {
        AdLogger.warn("ad-admobReward", "load %s ad success, id %s, placement %s", ad.getExtraInfo(), ad.getAdId(), ad.getPlacement());
        ad.loading = false;
        ad.reportLoadSuccess();
        // retryCount is reset only on success, so the limit applies to failures in a row since the
        // last successful load.
        ad.retryCount=0;

        if(ad.adListener != null) {
            ad.adListener.onLoaded();
        }

        if(ad.listener != null) {
            ad.listener.onRewardedAdLoaded(ad);
        }


    }

    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
        AdLogger.warn("ad-admobReward", "load %s ad error %d, id %s, placement %s", ad.getExtraInfo(), errorCode, ad.getAdId(), ad.getPlacement());
        ad.loading = false;

        ad.reportLoadFail();

        // Retry on network and invalid-request errors while under the retry limit
        if(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR || errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST){
            // With displayCount 1, the first such failure raises retryCount to 1 and starts a new
            // load; the next one stops. The error still reaches both listeners even while a retry
            // is under way.
            if(ad.retryCount < ad.displayCount) {
                ad.retryCount++;
                ad.ensureMainHandler();
            }
        }

        if(ad.adListener != null) {
            ad.adListener.onError();
        }

        if(ad.listener != null) {
            ad.listener.onRewardedAdError();
        }
    }
}
