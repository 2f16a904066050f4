/*
 * Manages rewarded ads for one FragmentActivity. fillWrappers turns a placement's configured
 * sources into RewardedAdWrapper entries, keyed by unit id, in a static map shared by every agent.
 * findWrappers picks the entries that match the placement, and loadAd, checkAdReady and showAd
 * work over that list. Every ad reports back through one AgentAdListener, which calls
 * notifyAdLoaded and replaceWrapper. A lifecycle observer rebinds ads to the activity on start,
 * and unbinds them and unregisters the agent on destroy.
 */
package co.talmevel.lib.ad.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.bootstrap.AppInitializer;
import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdShow;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.pangle.PangleRewardAd;
import co.talmevel.lib.ad.rewarded.admob.AdmobRewardedAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;
import co.talmevel.lib.ad.rewarded.listener.RewardedEventListener;
import co.talmevel.lib.ad.util.AdConfigManager;
import co.talmevel.lib.ad.util.AdExceptionLogger;
import co.talmevel.lib.ad.util.AdLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardedAdAgent {


    public static final String TAG = "RewardedAdAgent";
    /**
     * Static, so a unit id maps to one wrapper across all agents and activities, whichever agent
     * created it.
     */
    private static Map<String, RewardedAdWrapper> wrapperMap = new HashMap<>();
    /**
     * Set by loadAd and cleared by showAd or setLoadPending; notifyAdLoaded forwards loads only
     * while it is true.
     */
    private boolean loadPending = false;
    private Context appContext = null;
    FragmentActivity activity = null;
    RewardedEventListener listener = null;
    /**
     * Created without a Looper argument, so it posts retries to the thread that constructed the
     * agent, which must have a Looper.
     */
    private Handler handler = new Handler();
    private String pendingPlace = null;
    private RewardedListener adListener = new AgentAdListener(this);
    /**
     * Successor prepared by AgentAdListener when an ad opens, and consumed or cleared by
     * replaceWrapper when it closes.
     */
    BaseAd nextAd = null;

    RewardedAdAgent(FragmentActivity fragmentActivity) {
        this(fragmentActivity, null);
    }

    RewardedAdAgent(FragmentActivity fragmentActivity, RewardedEventListener eventListener) {
        // A null activity falls back to the application from AppInitializer, and then no lifecycle
        // observer is registered.
        if (fragmentActivity != null) {
            appContext = fragmentActivity.getApplicationContext();
        } else {
            appContext = AppInitializer.getApplication();
        }
        activity = fragmentActivity;
        listener = eventListener;
        if (fragmentActivity != null) {
            fragmentActivity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    // Ads are unbound first, then observation stops, and finally the registry
                    // entry is dropped so getOrCreate can no longer return this agent.
                    detachActivity(fragmentActivity);
                    fragmentActivity.getLifecycle().removeObserver(this);
                    // remove self from global registry
                    RewardedAdAgentRegistry.removeFor(fragmentActivity);
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                    // Rebinds every wrapper in the shared map, including those registered by other
                    // agents.
                    attachActivity(fragmentActivity);
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onStop() {
                }
            });
        }
    }

    private void detachActivity(FragmentActivity fragmentActivity) {
        Map<String, RewardedAdWrapper> adMap = wrapperMap;
        // Only ads bound to this exact activity are cleared, so ads bound to another activity keep
        // their activity and listener.
        if (adMap == null || adMap.size() == 0) return;
        for (RewardedAdWrapper wrapper : adMap.values()) {
            if (wrapper.ad instanceof AdmobRewardedAd) {
                if (((AdmobRewardedAd) wrapper.ad).getActivity() == fragmentActivity) {
                    ((AdmobRewardedAd) wrapper.ad).setActivity(null);
                    ((AdmobRewardedAd) wrapper.ad).setListener((RewardedListener) null);
                }
            } else if (wrapper.ad instanceof PangleRewardAd) {
                if (((PangleRewardAd) wrapper.ad).getActivity() == fragmentActivity) {
                    ((PangleRewardAd) wrapper.ad).setActivity(null);
                    ((PangleRewardAd) wrapper.ad).setRewardListener(null);
                }
            }
        }
    }

    public boolean show(String place) {
        return showAd(place,null);
    }

    public void setListener(RewardedEventListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public void attachActivity(FragmentActivity activity) {
        Map<String, RewardedAdWrapper> adMap = wrapperMap;
        if (adMap == null || adMap.size() == 0) return;
        // Binds every wrapper in the shared map to this activity and this agent's listener,
        // regardless of placement.
        for (RewardedAdWrapper wrapper : adMap.values()) {
            if (wrapper.ad instanceof AdmobRewardedAd) {
                ((AdmobRewardedAd) wrapper.ad).setActivity(activity);
                ((AdmobRewardedAd) wrapper.ad).setListener(adListener);
            } else if (wrapper.ad instanceof PangleRewardAd) {
                ((PangleRewardAd) wrapper.ad).setActivity(activity);
                ((PangleRewardAd) wrapper.ad).setRewardListener(adListener);
            }
        }
    }

    void notifyAdLoaded(BaseAd ad) {
        AdLogger.info(TAG, activity + "1" + (listener == null) + " 2:" + loadPending + " 3:");
        // Forwards a load only when a listener exists and a load was requested. It then checks
        // with hasAdFor, which uses the non-eCPM config and tracks nothing.
        if (listener == null || !loadPending) return;
        if (ad == null) return;
        if (hasAdFor(ad.getPlacement(), false)) {
            AdLogger.info(TAG, "notifyRewardedAdLoaded");
            listener.onRewardedAdLoaded();
        }
    }

    RewardedAdWrapper replaceWrapper(BaseAd ad) {

        RewardedAdWrapper wrapper = null;
        BaseAd replacement = null;

        boolean isAdmob = ad instanceof AdmobRewardedAd;
        BaseAd targetAd = null;
        // First clear listeners/activity on the closed ad.
        if (isAdmob) {
            AdmobRewardedAd admobAd = (AdmobRewardedAd) ad;
            admobAd.setListener((RewardedListener) null);
            admobAd.setActivity(null);
            targetAd = ad;
        } else if (ad instanceof PangleRewardAd) {
            PangleRewardAd pangleAd = (PangleRewardAd) ad;
            pangleAd.setRewardListener(null);
            pangleAd.setActivity(null);
            targetAd = ad;
        }

        // Find the wrapper that currently holds this closed ad.
        if (wrapperMap != null) {
            for (RewardedAdWrapper w : wrapperMap.values()) {
                // Compared by identity; an ad of neither known type leaves targetAd null.
                if (w.ad == targetAd) {
                    wrapper = w;
                    break;
                }
            }
        }
        if (wrapper == null) {
            return null;
        }
        // Prefer nextAd on the agent if available to keep the same instance across reuse.
        if (nextAd != null && (nextAd.isReady() || nextAd.isLoading())) {
            wrapper.ad = nextAd;
            if (nextAd instanceof AdmobRewardedAd) {
                ((AdmobRewardedAd)nextAd).setListener(adListener);
            } else if (nextAd instanceof PangleRewardAd) {
                ((PangleRewardAd)nextAd).setRewardListener(adListener);
            }
            return null;
        }
        // No nextAd available, create a reuse ad instance with same unitId.
        if (isAdmob) {
            // New instance with the same ad id and the agent's current activity; it copies the
            // closed ad's configuration below.
            replacement = new AdmobRewardedAd(activity, ad.getAdId());
            ((AdmobRewardedAd) replacement).setListener(adListener);
        } else if (ad instanceof PangleRewardAd) {
            replacement = new PangleRewardAd(activity, ad.getAdId());
            ((PangleRewardAd) replacement).setRewardListener(adListener);
        }
        replacement.setAdIdDescription(targetAd.getAdIdDescription());
        replacement.setPendingTiming("load_after_show");
        replacement.setPlacement(targetAd.getPlacement());
        replacement.setExpireSeconds(targetAd.getExpireSeconds());
        replacement.setDisplayCount(targetAd.getDisplayCount());
        replacement.setConfigured(targetAd.isConfigured());
        wrapper.ad = replacement;
        // nextAd was idle or absent, so it is discarded; the caller receives the wrapper and must
        // start its load.
        nextAd = null;
        return wrapper;
    }

    public boolean showAd(String place, String action) {
        String adShowPowerSaving = AdExceptionLogger.getVpnCountry(activity);

        // Uses the eCPM source list; true means the placement has no configured sources.
        boolean fillResult = fillWrappers(activity, place, true);
        if (fillResult) return false;

        // 2. Get wrappers for current place.
        List<RewardedAdWrapper> list = findWrappers(place, true);
        // findWrappers returns null only when the shared map is empty; an empty list falls through
        // and returns false.
        if (list == null) return false;

        // 3. Select available ad and show.
        attachActivity(activity);
        for (RewardedAdWrapper wrapper : list) {
            BaseAd ad = wrapper.ad;
            // The first wrapper whose ad canShow wins. Its placement becomes place, and
            // loadPending is cleared so later loads are not reported.
            if (ad.canShow(adShowPowerSaving)) {
                ad.setPlacement(place);
                loadPending = false;
                ad.isAvailable();
                return true;
            }
        }
        return false;
    }

    public boolean hasAd(String place) {
        return hasAdFor(place, true);
    }

    public boolean hasAdFor(String place, boolean showAd) {
        // ignoreSafeCheck is false here, so new users always get false.
        return checkAdReady(place, true, showAd, false);
    }

    /**
     * New users get no ads unless {@code ignoreSafeCheck} is set.
     *
     * @return true if a configured ad for the place can be shown now.
     */
    public boolean checkAdReady(String place, boolean useEcpm, boolean showAd, boolean ignoreSafeCheck) {
        // new user will not have any ad, just return false here.
        if (AdConfigManager.isNewUser(appContext) && !ignoreSafeCheck) {
            return false;
        }
        // Tracking happens before any readiness check, so the event is recorded even when no ad
        // turns out to be ready.
        if (useEcpm && showAd) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("action", place);
            AdStats.trackEvent(activity, "ve_ad_show_expected", properties);
        }
        String adShowPowerSaving = AdExceptionLogger.getVpnCountry(activity);

        // 1. Fill wrappers for place if empty.
        boolean fillResult = fillWrappers(activity, place, useEcpm);
        // True means no sources are configured, so nothing can be ready.
        if (fillResult) return false;

        // 2. Get wrappers for current place.
        List<RewardedAdWrapper> list = findWrappers(place, useEcpm);
        if (list == null || list.size() == 0) return false;

        // 3. Check availability.
        for (RewardedAdWrapper wrapper : list) {
            BaseAd ad = wrapper.ad;
            if (ad.canShow(adShowPowerSaving)) {
                return true;
            }
        }
        // 4. No available ads.
        return false;
    }

    public void setLoadPending(boolean bool) {
        loadPending = bool;
    }

    /**
     * Fill wrappers for ads of this place into wrapperMap.
     */
    private boolean fillWrappers(Activity a, String place, boolean useEcpm) {
        // Returns true only when the placement has no configured sources. Unit ids that are
        // already registered are left untouched, so a wrapper keeps the fields from the first
        // placement that created it.
        List<RewardedAdInfo> list = null;
        if (useEcpm) {
            list = new AdShow.AdShowBuilder(activity).setPlacement(place).build().collectRewardedAds();
        } else {
            list = new AdDisplayManager.Builder(activity).setConfigKey(place).build().getRewardedAds();
        }
        if (list == null || list.size() == 0) return true;
        for (RewardedAdInfo rewardedAdInfo : list) {
            RewardedAdWrapper wrapper = wrapperMap.get(rewardedAdInfo.unitId);
            if (wrapper == null) {
                BaseAd baseAd = null;
                // Types other than the two matched here get no wrapper and are skipped.
                if ("adbmob_reward_video".equalsIgnoreCase(rewardedAdInfo.adType)) {
                    AdmobRewardedAd admobRewardedAd = new AdmobRewardedAd(a, rewardedAdInfo.unitId);
                    admobRewardedAd.setListener(adListener);
                    baseAd = admobRewardedAd;
                } else if ("pangle_reward_video".equalsIgnoreCase(rewardedAdInfo.adType)) {
                    PangleRewardAd pangleRewardAd = new PangleRewardAd(a, rewardedAdInfo.unitId);
                    pangleRewardAd.setRewardListener(adListener);
                    baseAd = pangleRewardAd;
                }
                if (baseAd == null) continue;
                // Mapping from source to ad: ecpm becomes the id description, sourceKey the
                // placement, place the pending timing, and weight the display count.
                baseAd.setAdIdDescription(rewardedAdInfo.ecpm);
                baseAd.setPlacement(rewardedAdInfo.sourceKey);
                baseAd.setPendingTiming(place);
                baseAd.setDisplayCount(rewardedAdInfo.weight);
                wrapper = new RewardedAdWrapper(baseAd);
                wrapperMap.put(rewardedAdInfo.unitId, wrapper);
            }
        }
        return false;
    }

    /**
     * Load all configured ads for a place; show happens later.
     *
     * @param place placement used for loading.
     */
    public boolean loadAd(String place) {
        // Loading uses the non-eCPM source list, unlike showAd.
        boolean fillResult = fillWrappers(activity, place, false);
        if (fillResult) return false;

        List<RewardedAdWrapper> list = findWrappers(place, false);
        if (list == null) return false;

        // Notify the listener once an ad is loaded.
        loadPending = true;
        attachActivity(activity);
        // Requires a non-null activity, which is dereferenced here.
        AdLogger.info(TAG, activity.getClass().getSimpleName() + "||loadRewardedAds, load place=" + place);
        for (RewardedAdWrapper wrapper : list) {
            if (wrapper.ad instanceof AdmobRewardedAd) {
                wrapper.ad.setPendingTiming(place);
            } else if (wrapper.ad instanceof PangleRewardAd) {
                wrapper.ad.setPendingTiming(place);
            }
            // During load, catch up if wrapper is not loading/has no ad.
            wrapper.reloadIfNeeded();
        }
        return true;
    }

    /**
     * Find registered wrappers whose ad matches a configured source of the given place.
     *
     * @return list of wrappers for this place, or null if no wrapper is registered.
     */
    private List<RewardedAdWrapper> findWrappers(String place, boolean useEcpm) {
        // Returns null only for an empty map; otherwise it returns a list that may be empty. For
        // example, sources u1 and u2 against a map holding u1 and u3 give only the u1 wrapper. A
        // unit id listed twice adds its wrapper twice.
        if (wrapperMap == null || wrapperMap.size() == 0) return null;
        List<RewardedAdWrapper> wrapperList = new ArrayList<>();

        // ad source list
        List<RewardedAdInfo> list = null;
        if (useEcpm) {
            list = new AdShow.AdShowBuilder(activity).setPlacement(place).build().collectRewardedAds();
        } else {
            list = new AdDisplayManager.Builder(activity).setConfigKey(place).build().getRewardedAds();
        }
        // 比对wrapperMap与当前place所有广告源，从而获取正常的wrappers
        for (RewardedAdInfo rewardedAdInfo : list) {
            for (RewardedAdWrapper rewardedAdWrapper : wrapperMap.values()) {
                if (rewardedAdInfo != null && rewardedAdInfo.unitId != null && rewardedAdInfo.unitId.equals(rewardedAdWrapper.ad.getAdId())) {
                    wrapperList.add(rewardedAdWrapper);
                }
            }
        }

        return wrapperList;
    }

    /**
     * Per-ad wrapper with its own retry/loading state.
     */
    public class RewardedAdWrapper implements LifecycleObserver {
        BaseAd ad;
        private int retryCount = -1;
        private Runnable retryTask = new WrapperRetryTask(this);
        /**
         * Starts at 0, so reloadIfNeeded does not post retryTask at first; the task sets it to
         * 1000 ms when it runs.
         */
        long retryDelay;
        /**
         * True from posting retryTask until it runs, which keeps at most one retry queued per
         * wrapper.
         */
        boolean retryScheduled;
        // Owning agent, read by the retry task.
        final RewardedAdAgent agent = RewardedAdAgent.this;
    
        private RewardedAdWrapper(BaseAd ad) {
            this.ad = ad;
        }


        
         /**
         * Called when a wrapper should try to reload/retry.
         */
        final void reloadIfNeeded() {
            String adShowPowerSaving = AdExceptionLogger.getVpnCountry(activity);
            // An ad that is already showable counts as a load and is reported instead of reloaded.
            if (ad.canShow(adShowPowerSaving)) {
                if (ad instanceof AdmobRewardedAd || ad instanceof PangleRewardAd) {
                    notifyAdLoaded(ad);
                }
                return;
            }
            // Avoid duplicate scheduled retry; simple single-thread scheduling.
            if (retryScheduled) {
                return;
            }
            // Once a delay is set, reloads go through the posted task instead of acting at once.
            if (retryDelay > 0) {
                retryScheduled = true;
                handler.postDelayed(retryTask, retryDelay);
                return;
            }
            // Acts only when the ad is idle or timed out and still not showable.
            if ((!ad.isLoading() || ad.isTimedOut()) && !ad.canShow(adShowPowerSaving)) {
                ad.ensureMainHandler();
            }
        }
    }
}
