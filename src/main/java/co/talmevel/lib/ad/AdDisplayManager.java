/*
 * Drives the ads of one configured stage toward display and answers queries over the shared
 * AdRegistry maps. scheduleAds and getRewardedAds load the registry on demand when groupMap is
 * empty. They then walk the stage's PlacementConfig: each AdIdGroup placement with an eligible
 * AdGroup must pass the placement filters, and each id list inside it is a wave. showAd applies
 * the ad filters and either delays display, restarts the ad at once, or leaves a ready ad alone.
 * The static helpers query or release registry contents, and they refuse to release while a load
 * runs or when called off the main thread.
 */
package co.talmevel.lib.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import co.talmevel.lib.ad.base.AdGroup;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.config.AdIdGroup;
import co.talmevel.lib.ad.config.AdSetting;
import co.talmevel.lib.ad.config.PlacementConfig;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import co.talmevel.lib.ad.rewarded.RewardedAdInfo;

/*
    Schedules and collects the ads of a configured stage.

    allowedIds/onlyIds filter placements: allowedIds keeps only the listed placements,
    onlyIds skips the listed placements.
    blockedIds/priorityIds filter ads by their extra info: blockedIds keeps only the listed ads,
    priorityIds skips the listed ads.
    Setting one list of a pair clears the other.
*/
public class AdDisplayManager {
    /**
     * True only while startLoading runs the registry load; clearPendingAds and releasePlacement
     * return early while it is set, so they do not empty the maps mid-load.
     */
    private static volatile boolean loading;

    private Context context;

    private boolean forceShow;
    /**
     * Placement filters, compared with AdIdGroup.placement; when set through Builder, at most one
     * of the two is non-null.
     */
    private List<String> allowedIds, onlyIds;
    /**
     * Ad filters, compared with BaseAd.getExtraInfo() in showAd; at most one is non-null.
     */
    private List<String> blockedIds, priorityIds;
    /**
     * Key into AdRegistry.configMap that selects the stage's PlacementConfig; also handed to each
     * ad through setPendingTiming.
     */
    private String configKey;
    private boolean autoShow;
    private String scene;

    /**
     * Releases every BaseAd entry through releaseAd, then empties both adMap and groupMap,
     * non-BaseAd entries included.
     */
    public static void clearPendingAds() {
        if (loading || Looper.getMainLooper() != Looper.myLooper()) return;

        // Holds the same class monitor as the static synchronized startLoading, so a clear cannot
        // interleave with a load that holds it.
        synchronized (AdDisplayManager.class) {
            if (AdRegistry.adMap.isEmpty()) {
                return;
            }
            Iterator<Object> iterator = AdRegistry.adMap.values().iterator();
            while (iterator.hasNext()) {
                Object ad = iterator.next();
                if (ad == null || !(ad instanceof BaseAd)) {
                    continue;
                }
                releaseAd((BaseAd) ad);
            }
            AdRegistry.adMap.clear();
            AdRegistry.groupMap.clear();
        }
    }

    /**
     * Returns the RewardedAdInfo entries of the stage's eligible, filtered placements in config
     * order, or null when the registry is empty and context is not an Activity, or when the stage
     * has no config or adModeList. Unlike scheduleAds it keeps albums and finish_share.
     */
    public List<RewardedAdInfo> getRewardedAds() {
        if (AdRegistry.groupMap.isEmpty()) {
            if (!(context instanceof Activity)) return null;
            // Runs startLoading on the calling thread with passtime false before any map is read.
            startLoading((Activity) context, false);
        }

        Object configObj = AdRegistry.configMap.get(configKey);
        if (!(configObj instanceof PlacementConfig)) {
            return null;
        }
        PlacementConfig placementConfig = (PlacementConfig) configObj;
        if (placementConfig.adModeList == null) {
            return null;
        }

        List<RewardedAdInfo> rewardedAds = new ArrayList<>();
        for (AdIdGroup adModeInfo : placementConfig.adModeList) {
            if (adModeInfo.placementAdIdList == null) {
                continue;
            }
            AdGroup adSet = AdRegistry.groupMap.get(adModeInfo.placement);
            if (adSet == null || !adSet.isEligible()) {
                continue;
            }

            // allowedIds mode
            if (allowedIds != null && !allowedIds.isEmpty()) {
                // Example: allowedIds [splash] keeps placement splash and skips every other;
                // onlyIds is consulted only when this list is null or empty.
                boolean isFor = false;
                for (String adID : allowedIds) {
                    if (TextUtils.equals(adModeInfo.placement, adID)) {
                        isFor = true;
                        break;
                    }
                }
                if (!isFor) {
                    continue;
                }
            }
            // onlyIds mode
            else if (onlyIds != null && !onlyIds.isEmpty()) {
                boolean isFor = false;
                for (String adID : onlyIds) {
                    if (TextUtils.equals(adModeInfo.placement, adID)) {
                        isFor = true;
                        break;
                    }
                }
                if (isFor) {
                    continue;
                }
            }

            for (int groupIndex = 0; groupIndex < adModeInfo.placementAdIdList.size(); groupIndex++) {
                List<String> adIDs = adModeInfo.placementAdIdList.get(groupIndex);
                for (String adID : adIDs) {
                    Object adObj = AdRegistry.adMap.get(adID);
                    // Ids that are absent from adMap or map to another type are ignored; an id
                    // listed twice is added twice.
                    if (adObj != null && adObj instanceof RewardedAdInfo) {
                        RewardedAdInfo rewardedAd = (RewardedAdInfo) adObj;
                        // Writes to the shared registry object, so the placement visited last
                        // wins.
                        rewardedAd.sourceKey = adModeInfo.placement;
                        rewardedAds.add(rewardedAd);
                    }
                }
            }

        }
        return rewardedAds;
    }

    /**
     * Same traversal as getRewardedAds for BaseAd entries, handing each to showAd after setting
     * its placement and scene.
     */
    public void scheduleAds() {
        if (AdRegistry.groupMap.isEmpty()) {
            if (!(context instanceof Activity)) return;
            startLoading((Activity) context, false);
        }

        Object configObj = AdRegistry.configMap.get(configKey);
        if (!(configObj instanceof PlacementConfig)) {
            return;
        }
        PlacementConfig placementConfig = (PlacementConfig) configObj;
        if (placementConfig.adModeList == null) {
            return;
        }
        for (AdIdGroup adModeInfo : placementConfig.adModeList) {
            if (adModeInfo.placementAdIdList == null) {
                continue;
            }
            // These two placements are never scheduled here, whatever the filters say.
            if (adModeInfo.placement != null && (adModeInfo.placement.equals("albums") || adModeInfo.placement.equals("finish_share"))) {
                continue;
            }

            AdGroup adSet = AdRegistry.groupMap.get(adModeInfo.placement);
            if (adSet == null || !adSet.isEligible()) {
                continue;
            }

            // allowedIds mode
            if (allowedIds != null && !allowedIds.isEmpty()) {
                boolean isFor = false;
                for (String adID : allowedIds) {
                    if (TextUtils.equals(adModeInfo.placement, adID)) {
                        isFor = true;
                        break;
                    }
                }
                if (!isFor) {
                    continue;
                }
            }
            // onlyIds mode
            else if (onlyIds != null && !onlyIds.isEmpty()) {
                boolean isFor = false;
                for (String adID : onlyIds) {
                    if (TextUtils.equals(adModeInfo.placement, adID)) {
                        isFor = true;
                        break;
                    }
                }
                if (isFor) {
                    continue;
                }
            }

            for (int groupIndex = 0; groupIndex < adModeInfo.placementAdIdList.size(); groupIndex++) {
                List<String> adIDs = adModeInfo.placementAdIdList.get(groupIndex);
                // Each later id list waits order more seconds: with order 3, lists 0, 1 and 2 get
                // 0, 3000 and 6000 ms once multiplied below, so list 0 takes showAd's immediate
                // branches.
                long delay = placementConfig.order * groupIndex;
                for (String adID : adIDs) {
                    Object adObj = AdRegistry.adMap.get(adID);
                    if (adObj == null || !(adObj instanceof BaseAd)) {
                        continue;
                    }
                    BaseAd ad = (BaseAd) adObj;
                    ad.setPlacement(adModeInfo.placement);
                    ad.setVpnCountry(scene);
                    // afterConfigReady receives the inverse of the config's enabled flag.
                    this.showAd(ad, delay * 1000, !placementConfig.enabled);
                }
            }
        }
    }


    /** Schedules the stage's ads, as scheduleAds does. */
    public void apply() {
        scheduleAds();
    }

    /**
     * Out of memory while an ad reloads: every ad is released, so the next stage loads and shows
     * afresh.
     */
    public static void forceShow() {
        clearPendingAds();
    }

    /**
     * The filter lists are the builder's own ArrayLists, shared rather than copied.
     */
    private AdDisplayManager(Builder builder) {
        context = builder.context;

        forceShow = builder.forceShow;
        blockedIds = builder.blockedIds;
        priorityIds = builder.priorityIds;
        allowedIds = builder.allowedIds;
        onlyIds = builder.onlyIds;
        configKey = builder.configKey;
        autoShow = builder.autoShow;
        scene = builder.scene;
    }

    /**
     * After the ad filters, ads for which supportsReload is true are left untouched. A positive
     * delay leaves the decision to scheduleDisplay. Otherwise forceShow, or a load past its
     * timeout, restarts through initMainHandler. A ready or loading ad restarts only when autoShow
     * is on and isVpnCountryChanged reports a change.
     */
    private void showAd(BaseAd ad, long delayMs, boolean afterConfigReady) {
        // blockedIds mode
        if (blockedIds != null && !blockedIds.isEmpty()) {
            boolean isFor = false;
            for (String adID : blockedIds) {
                if (TextUtils.equals(ad.getExtraInfo(), adID)) {
                    isFor = true;
                    break;
                }
            }
            if (!isFor) {
                return;
            }
        }
        // priorityIds mode
        else if (priorityIds != null && !priorityIds.isEmpty()) {
            boolean isFor = false;
            for (String adID : priorityIds) {
                if (TextUtils.equals(ad.getExtraInfo(), adID)) {
                    isFor = true;
                    break;
                }
            }
            if (isFor) {
                return;
            }
        }
        if (ad.supportsReload()) {
            return;
        }
        if (delayMs > 0) {
            ad.setPendingTiming(configKey);
            // The flag is true when forceShow is set, or when autoShow is on and the country
            // changed; && binds before ||.
            ad.scheduleDisplay(forceShow || autoShow && ad.isVpnCountryChanged(), delayMs, afterConfigReady);
        } else if (forceShow || ad.isLoading() && ad.isTimedOut()) { // forced, or still loading past its timeout.
            ad.setPendingTiming(configKey);
            ad.initMainHandler();
        } else if (ad.isReady() || ad.isLoading()) {                // ready or loading: only re-show when autoShow applies.
            if (autoShow && ad.isVpnCountryChanged()) {
                ad.setPendingTiming(configKey);
                ad.initMainHandler();
            }
        } else {
            // Reached only when forceShow is off and the ad is neither ready nor loading; a
            // loading ad within its timeout stops at the branch above.
            ad.setPendingTiming(configKey);
            ad.ensureMainHandler();
        }
    }

    /**
     * Releases the ads of one group and removes them and the group from the registry; an unknown
     * key does nothing, and configMap is left as it is.
     */
    public static void releasePlacement(String key) {
        if (loading || Looper.getMainLooper() != Looper.myLooper()) return;
        if (!AdRegistry.groupMap.containsKey(key)) {
            return;
        }

        AdGroup adSet = AdRegistry.groupMap.get(key);
        List<AdSetting> adList = adSet.getAds();
        for (AdSetting value : adList) {
            if (value.ad == null) continue;
            releaseAd(value.ad);
            AdRegistry.adMap.remove(value.ad.getAdId());
        }
        AdRegistry.groupMap.remove(key);
    }

    /**
     * Loads with passtime true, whereas getRewardedAds and scheduleAds load with false.
     */
    public static synchronized void loadAds(Context context) {
        startLoading(context, true);
    }

    /**
     * isFirst is true only when adMap was empty before the load and holds entries after it; the
     * LoadResultRunnable is queued on the main looper even when called there.
     */
    public synchronized static void startLoading(Context context, boolean passtime) {
        loading = true;
        boolean firstLoading = AdRegistry.adMap.isEmpty();
        AdRegistry.getInstance(context).load(context, passtime);
        loading = false;

        boolean isFirst = firstLoading && !AdRegistry.adMap.isEmpty();
        new Handler(Looper.getMainLooper()).post(new LoadResultRunnable(isFirst, context));
    }

    /* Collects the ads of the given placements whose group is eligible,
     * tagging each ad with its placement.
     */
    public static List<BaseAd> getReadyAds(String... keys) {
        // Readiness is not checked; a missing or ineligible key adds nothing, and a repeated key
        // adds its ads again.
        List<BaseAd> loadedAds = new ArrayList<>();
        for (String key : keys) {
            if (!AdRegistry.groupMap.containsKey(key)) {
                continue;
            }
            AdGroup adSet = AdRegistry.groupMap.get(key);
            if (!adSet.isEligible()) {
                continue;
            }
            for (AdSetting setting : adSet.getAds()) {
                if (setting.ad == null) continue;
                setting.ad.setPlacement(key);
                loadedAds.add(setting.ad);
            }
        }
        return loadedAds;
    }

    /**
     * Uses its placement argument as a configMap key and reports whether the ad's id appears in
     * any id list of an eligible group of that stage; manager filters do not apply.
     */
    public static boolean isAdInPlacement(BaseAd ad, String placement) {
        Object configObj = AdRegistry.configMap.get(placement);
        if (!(configObj instanceof PlacementConfig)) {
            return false;
        }
        PlacementConfig placementConfig = (PlacementConfig) configObj;
        if (placementConfig.adModeList == null) {
            return false;
        }
        for (AdIdGroup adModeInfo : placementConfig.adModeList) {
            if (adModeInfo.placementAdIdList == null) {
                continue;
            }
            AdGroup adSet = AdRegistry.groupMap.get(adModeInfo.placement);
            if (adSet == null || !adSet.isEligible()) {
                continue;
            }
            for (int groupIndex = 0; groupIndex < adModeInfo.placementAdIdList.size(); groupIndex++) {
                List<String> adIDs = adModeInfo.placementAdIdList.get(groupIndex);
                for (String adID : adIDs) {
                    if (TextUtils.equals(ad.getAdId(), adID)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as one eligible group of the stage has a non-empty id list; the ids need not
     * exist in adMap.
     */
    public static boolean hasPlacementIds(String stage) {
        Object configObj = AdRegistry.configMap.get(stage);
        if (!(configObj instanceof PlacementConfig)) {
            return false;
        }
        PlacementConfig placementConfig = (PlacementConfig) configObj;
        if (placementConfig.adModeList == null) {
            return false;
        }
        for (AdIdGroup adModeInfo : placementConfig.adModeList) {
            if (adModeInfo.placementAdIdList == null) {
                continue;
            }
            AdGroup adSet = AdRegistry.groupMap.get(adModeInfo.placement);
            if (adSet == null || !adSet.isEligible()) {
                continue;
            }
            for (int groupIndex = 0; groupIndex < adModeInfo.placementAdIdList.size(); groupIndex++) {
                List<String> adIDs = adModeInfo.placementAdIdList.get(groupIndex);
                if (!adIDs.isEmpty()) return true;
            }
        }
        return false;
    }


    /**
     * Only these two types get a release step; callers still drop other types from the registry.
     */
    private static void releaseAd(BaseAd ad) {
        if (ad instanceof AdmobNativeAd) {
            ((AdmobNativeAd) ad).destroy();
        } else if (ad instanceof PangleNativeAd) {
            ((PangleNativeAd) ad).clearAd();
        }
    }

    public static void onActivity(Activity activity) {

    }
    public static class Builder {
        private Context context;

        private boolean forceShow = false;
        private List<String> allowedIds, onlyIds;
        private List<String> blockedIds, priorityIds;
        private String configKey;
        private boolean autoShow = true;
        private String scene;

        public Builder(Context context) {
            this.context = context;
        }

        /*
         * 黑名单模式，跳过onlyIds中包含的广告位
         */
        public Builder setOnlyIds(String... adIDs) {
            // An empty call changes nothing, so neither list is cleared; with ids it replaces
            // onlyIds wholesale and drops allowedIds.
            if (adIDs.length > 0) {
                allowedIds = null;
                onlyIds = new ArrayList<>(adIDs.length);
                Collections.addAll(onlyIds, adIDs);
            }
            return this;
        }

        /*
         * force display.
         */
        public Builder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }


        /*
         * 白名单模式，只显示allowedIds中包含的广告位
         */
        public Builder setAllowedIds(String... adIDs) {
            // Example: setOnlyIds(a) then setAllowedIds(b) leaves allowedIds [b] and onlyIds null.
            if (adIDs.length > 0) {
                onlyIds = null;
                allowedIds = new ArrayList<>(adIDs.length);
                Collections.addAll(allowedIds, adIDs);
            }
            return this;
        }

        /*
         * 白名单模式，只显示blockedIds中包含的广告
         */
        public Builder setBlockedIds(String... adIDs) {
            if (adIDs.length > 0) {
                priorityIds = null;
                blockedIds = new ArrayList<>(adIDs.length);
                Collections.addAll(blockedIds, adIDs);
            }
            return this;
        }

        /*
         * 黑名单模式，跳过priorityIds中包含的广告
         */
        public Builder setPriorityIds(String... adIDs) {
            if (adIDs.length > 0) {
                blockedIds = null;
                priorityIds = new ArrayList<>(adIDs.length);
                Collections.addAll(priorityIds, adIDs);
            }
            return this;
        }

        public Builder setConfigKey(String stageKey) {
            this.configKey = stageKey;
            return this;
        }

        /*
         * 默认true
         */
        public Builder setAutoShow(boolean autoShow) {
            this.autoShow = autoShow;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }


        public AdDisplayManager build() {
            return new AdDisplayManager(this);
        }

        public Builder self() {
            return this;
        }
    }
}
