/*
 * Wraps one rewarded interstitial ad unit. ensureMainHandler requests an ad through the static
 * loader, and InterstitialLoadCallback stores the result in rewardedInterstitial and installs
 * ShowContentCallback for full-screen events. isAvailable then shows the ad once, with
 * RewardEarnedCallback receiving the reward. The stored ad reference is the only readiness state:
 * it is set on load and cleared on show.
 */
package co.talmevel.lib.ad.rewarded.admob;

import android.app.Activity;
import android.content.Context;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

public class AdmobRewardedInterstitial extends BaseAd {
    private static final String TAG = "AdmobRewardedInterstiti";

    RewardedInterstitialAd rewardedInterstitial;

    private String adUnitId;

    boolean loading;
    private WeakReference<Activity> activityRef;
    private final RewardedInterstitialAdLoadCallback interstitialLoadCallback;
    private OnUserEarnedRewardListener showCallback;

    RewardedListener listener;

    public AdmobRewardedInterstitial(Context context, String adUnitId) {
        this.loading = false;
        this.activityRef = null;
        this.interstitialLoadCallback = new InterstitialLoadCallback(this);
        this.showCallback = new RewardEarnedCallback(this);
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public boolean isReady() {
        return this.rewardedInterstitial != null;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public void ensureMainHandler() {
        super.ensureMainHandler();

        try {
            if (isCacheExpired()) {
                reportCacheExpired();
                setPendingTiming("auto_load_after_expired");
            }

            this.adListener = null;
            this.loading = true;
            AdLogger.warn("AdmobRewardedInterstiti", "load %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            // Each request uses the same interstitialLoadCallback, so retries and reloads go through
            // the same handler.
            RewardedInterstitialAd.load(this.context, this.adUnitId, new AdRequest.Builder().build(), this.interstitialLoadCallback);

            reportLoadStart();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void initMainHandler() {
        ensureMainHandler();
    }

    @Override
    public boolean isAvailable() {
        if (this.rewardedInterstitial != null && this.activityRef != null && this.activityRef.get() != null) {
            this.rewardedInterstitial.show(this.activityRef.get(), this.showCallback);
            this.rewardedInterstitial = null;
            if(this.visible){
                initMainHandler();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getExtraInfo() {
        return "adbmob_reward_interstitial_video";
    }

    public void setListener(RewardedListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public String getAdId() {
        return this.adUnitId;
    }
}
