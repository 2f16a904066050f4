/*
 * Relays full-screen events of a loaded rewarded interstitial to the owning ad's RewardedListener,
 * reaching the ad through the InterstitialLoadCallback that installed it, then lets the base class
 * handle each event too.
 */
package co.talmevel.lib.ad.rewarded.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class ShowContentCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback owner;

    ShowContentCallback(InterstitialLoadCallback back) {
        this.owner = back;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if(owner.ad.listener != null) {
            owner.ad.listener.onRewardedAdError();
        }

        super.onAdFailedToShowFullScreenContent(adError);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if(owner.ad.listener != null) {
            owner.ad.listener.onRewardedAdOpen(owner.ad);
        }

        super.onAdShowedFullScreenContent();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if(owner.ad.listener != null) {
            owner.ad.listener.onRewardedAdClose(owner.ad);
        }

        super.onAdDismissedFullScreenContent();
    }
}
