/*
 * Wraps one rewarded ad unit. ensureMainHandler starts a load, RewardedLoadCallback records the
 * result and may retry, isAvailable shows the loaded ad in the stored activity, and
 * RewardedShowCallback reports open, reward and close, then starts the next load when the ad is
 * visible. The two callback objects are created once per instance and reused for every load and
 * show. They read and write the package-private loading and listener fields directly.
 */
package co.talmevel.lib.ad.rewarded.admob;

import android.app.Activity;
import android.content.Context;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdLogger;
import co.talmevel.lib.ad.util.MediationAdapters;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

/**
 * Rewarded ad for one ad unit. A new underlying ad object is created for every load,
 * so isLoaded reflects the state of the latest load.
 */
public class AdmobRewardedAd extends BaseAd {
    private static final String TAG = "ad-admobReward";
    private RewardedAd rewardedAd;

    private String adUnitId;

    boolean loading = false;
    /**
     * Held weakly so the ad does not keep the activity alive; getActivity returns null if no
     * activity was set or it has been collected.
     */
    private WeakReference<Activity> activityRef = null;

    private RewardedAdLoadCallback rewardedLoadCallback = new RewardedLoadCallback(this);
    private RewardedAdCallback showCallback = new RewardedShowCallback(this);

    RewardedListener listener;

    public AdmobRewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        rewardedAd = new RewardedAd(context, adUnitId);
    }

    public Activity getActivity() {
        if(activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    @Override
    public String getExtraInfo() {
        if(rewardedAd != null && rewardedAd.getResponseInfo() != null){
            if (MediationAdapters.isFacebook(rewardedAd.getResponseInfo())) {
                return "facebook_reward_video";
            } else if (MediationAdapters.isNoAdapter(rewardedAd.getResponseInfo())) {
                return "applovin_reward_video";
            } else if (MediationAdapters.isAdColony(rewardedAd.getResponseInfo())) {
                return "adcolony_reward_video";
            } else if (MediationAdapters.isUnity(rewardedAd.getResponseInfo())) {
                return "unity_reward_video";
            } else if (MediationAdapters.isVungle(rewardedAd.getResponseInfo())) {
                return "vungle_reward_video";
            }
        }
        return "adbmob_reward_video";
    }

    @Override
    public boolean isReady() {
        return rewardedAd!=null && rewardedAd.isLoaded();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void ensureMainHandler() {
        try {
            if (isCacheExpired()) {
                reportCacheExpired();
                setPendingTiming("auto_load_after_expired");
            }
            AdLogger.warn(TAG, "load %s ad, id %s, placement %s", getExtraInfo(), getAdId(), getPlacement());
            rewardedAd = new RewardedAd(context, adUnitId);
            rewardedAd.loadAd(new AdRequest.Builder().build(), rewardedLoadCallback);
            loading = true;

            reportLoadStart();
        }catch (Throwable t){
            loading = false;
        }
    }

    @Override
    public void initMainHandler() {
        ensureMainHandler();
    }

    @Override
    public boolean isAvailable() {
        if(rewardedAd!=null && rewardedAd.isLoaded() && getActivity()!=null) {
            rewardedAd.show(getActivity(), showCallback);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void setPlacement(String s) {
        super.setPlacement(s);
        this.action = s;

    }


    public void setListener(RewardedListener listener) {
        this.listener = listener;
    }

    @Override
    public String getAdId() {
        return adUnitId;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
