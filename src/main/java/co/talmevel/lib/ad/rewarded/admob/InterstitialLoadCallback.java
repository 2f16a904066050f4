/*
 * Receives load results for AdmobRewardedInterstitial. On success it stores the ad on the owner,
 * attaches a ShowContentCallback that points back to this callback, and notifies both listeners.
 * On failure it may start another load before notifying them.
 */
package co.talmevel.lib.ad.rewarded.admob;

import androidx.annotation.NonNull;

import co.talmevel.lib.ad.util.AdLogger;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

class InterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
    final AdmobRewardedInterstitial ad;

    InterstitialLoadCallback(AdmobRewardedInterstitial ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        ad.rewardedInterstitial = rewardedInterstitialAd;
        rewardedInterstitialAd.setFullScreenContentCallback(new ShowContentCallback(this));

        AdLogger.warn("AdmobRewardedInterstiti", "load %s ad success, id %s, placement %s", ad.getExtraInfo(), ad.getAdId(), ad.getPlacement());
        ad.loading = false;
        // retryCount returns to zero only here, so the retry limit counts failures in a row since
        // the last success.
        ad.retryCount=0;

        if (ad.adListener != null) {
            ad.adListener.onLoaded();
        }

        if (ad.listener != null) {
            ad.listener.onRewardedAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLogger.warn("AdmobRewardedInterstiti", "load %s ad error %d, id %s, placement %s", ad.getExtraInfo(), loadAdError.getCode(), ad.getAdId(), ad.getPlacement());
        ad.loading = false;

        // Retry on error codes 1 and 2 while under the retry limit
        if (loadAdError.getCode() == 2 || loadAdError.getCode() == 1) {
            // Example with displayCount 2: failures raise retryCount from 0 to 1 and then from 1
            // to 2, each starting a new load; a third failure finds 2 < 2 false and stops. A retry
            // runs ensureMainHandler, which clears adListener, so after a retry only listener
            // hears the error.
            if (ad.retryCount < ad.displayCount) {
                ++ad.retryCount;
                ad.ensureMainHandler();
            }
        }

        if (ad.adListener != null) {
            ad.adListener.onError();
        }

        if (ad.listener != null) {
            ad.listener.onRewardedAdError();
        }
    }
}
