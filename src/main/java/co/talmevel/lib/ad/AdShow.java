/*
 * Picks the ad to display for one or more rule ids: each id is looked up in AdRegistry.configMap
 * as an AdShowRule, whose adId names an AdGroup in AdRegistry.groupMap whose settings carry the
 * ads. pickAd walks the rules in order and returns the first ad that can show for the scene and
 * passes the id filters. It also suppresses the group's later ads, starts each visited rule's
 * beforeShowList, and starts afterShowList when nothing was picked. The inner ShowObserver, set as
 * load callback on the ads pickAd visits, relays events to the caller's observer, relaying a load
 * only while pendingStart says pickAd is waiting. Instances come from AdShowBuilder and register
 * with the activity lifecycle; on destroy they restore a still-waiting group, clear callbacks and
 * unregister.
 */
package co.talmevel.lib.ad;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import co.talmevel.lib.ad.base.AdGroup;
import co.talmevel.lib.ad.base.AdObserver;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.config.AdMode;
import co.talmevel.lib.ad.config.AdSetting;
import co.talmevel.lib.ad.config.AdShowRule;
import co.talmevel.lib.ad.rewarded.RewardedAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdShow implements LifecycleObserver {
    /**
     * Installed by pickAd as the load callback of the ads it visits; it gates and forwards events
     * to userObserver and starts the afterShowList rules on failure.
     */
    private AdObserver observer = new ShowObserver();
    private FragmentActivity activity;
    private List<String> groupIds;
    private String scene;
    private boolean autoShow;
    /**
     * The builder keeps at most one of onlyIds and blockedIds non-null, since each setter clears
     * the other; pickAd checks onlyIds first.
     */
    private List<String> onlyIds;
    private List<String> blockedIds;
    private AdObserver userObserver;
    /**
     * adId of the last rule visited by collectAds, collectRewardedAds or pickAd; it stays set
     * between calls and is what resetCurrentGroup and the show-expected event use.
     */
    private String currentAdId;
    /**
     * Zero when not waiting; pickAd stores the current time in milliseconds when it found no ad
     * but a listener is set, and ShowObserver.onAdLoaded forwards a load only while this is
     * nonzero.
     */
    long pendingStart;

    /**
     * Builds and applies one AdDisplayManager per afterShowList key of every rule id, with this
     * instance's scene and autoShow; pickAd calls it when nothing was picked and ShowObserver
     * calls it on each load failure, so one request can start the same follow-up rules more than
     * once.
     */
    private void showAfterList() {
        if (groupIds != null) {
            for (String id : groupIds) {
                Object o = AdRegistry.configMap.get(id);
                if (!(o instanceof AdShowRule)) {
                    continue;
                }
                AdShowRule r = (AdShowRule) o;
                if (r.afterShowList != null) {
                    for (String aid2 : r.afterShowList) {
                        new AdDisplayManager.Builder(activity)
                                .setConfigKey(aid2)
                                .setAutoShow(autoShow)
                                .setScene(scene)
                                .build().apply();
                    }
                }
            }
        }
    }

    /**
     * Clears the suppression pickAd put on the ads of group currentAdId and stamps their placement
     * again; it returns at once when currentAdId is not a group key.
     */
    final void resetCurrentGroup() {
        if (!AdRegistry.groupMap.containsKey(currentAdId)) {
            return;
        }
        for (AdSetting setting : AdRegistry.groupMap.get(currentAdId).getAds()) {
            BaseAd ad = setting.ad;
            if (ad != null) {
                ad.setPlacement(currentAdId);
                setting.ad.setSuppressed(false);
            }
        }
    }

    public static class AdShowBuilder {
        private FragmentActivity activity;
        private List<String> groupIds;
        private String scene;
        /**
         * Defaults to true and is passed on to every AdDisplayManager this instance starts.
         */
        private boolean autoShow = true;
        private List<String> onlyIds;
        private AdObserver observer;
        private List<String> blockedIds;

        public AdShowBuilder(FragmentActivity activity) {
            this.activity = activity;
        }


        /**
         * A call with no ids changes nothing; otherwise it replaces any earlier filter, so only
         * the last of setBlockedIds and setOnlyIds counts.
         */
        public AdShowBuilder setBlockedIds(String... ids) {
            if (ids.length > 0) {
                this.onlyIds = null;
                this.blockedIds = new ArrayList<>();
                Collections.addAll(this.blockedIds, ids);
            }
            return this;
        }

        public AdShowBuilder setOnlyIds(String... ids) {
            if (ids.length > 0) {
                this.blockedIds = null;
                this.onlyIds = new ArrayList<>();
                Collections.addAll(this.onlyIds, ids);
            }
            return this;
        }

        /**
         * Rule ids, keys of AdRegistry.configMap, not group ids; their order decides which rule
         * pickAd tries first. Without ids the list stays null, the collect methods return empty
         * lists and pickAd returns null.
         */
        public AdShowBuilder setPlacement(String... ids) {
            if (ids.length > 0) {
                this.groupIds = new ArrayList<>();
                Collections.addAll(this.groupIds, ids);
            }
            return this;
        }

        public AdShowBuilder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        /**
         * The callers' names for setScene: the VPN country that the ads compare (see AdExceptionLogger).
         */
        public AdShowBuilder setOrder(String scene) {
            return setScene(scene);
        }

        public AdShowBuilder setSource(String scene) {
            return setScene(scene);
        }

        public AdShowBuilder setAdOption(String scene) {
            return setScene(scene);
        }

        public AdShowBuilder setTag(String scene) {
            return setScene(scene);
        }

        public AdShowBuilder setAutoShow(boolean show) {
            this.autoShow = show;
            return this;
        }

        public AdShowBuilder setListener(AdObserver observer) {
            this.observer = observer;
            return this;
        }

        public AdShow build() {
            return new AdShow(this);
        }
    }

    /**
     * Resets the group only if a listener was still waiting for a late ad, then removes load
     * callbacks from all rule groups so the ads stop calling into this instance, and finally
     * unregisters from the activity lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (pendingStart > 0) {
            resetCurrentGroup();
            pendingStart = 0;
        }
        clearLoadCallbacks();
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Registering with the lifecycle is what makes onDestroy run; with a null activity it never
     * runs on its own.
     */
    private AdShow(AdShowBuilder builder) {
        this.activity = builder.activity;
        this.onlyIds = builder.onlyIds;
        this.blockedIds = builder.blockedIds;
        this.groupIds = builder.groupIds;
        this.scene = builder.scene;
        this.autoShow = builder.autoShow;
        this.userObserver = builder.observer;
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    /**
     * Walks every rule id, not just the groups pickAd reached before it stopped, and sets each
     * ad's load callback to null, dropping whatever callback was set, including one from another
     * AdShow on the same group.
     */
    private void clearLoadCallbacks() {
        if (groupIds != null) {
            for (String id : groupIds) {
                Object o = AdRegistry.configMap.get(id);
                if (!(o instanceof AdShowRule)) {
                    continue;
                }
                AdShowRule r = (AdShowRule) o;
                AdGroup group = AdRegistry.groupMap.get(r.adId);
                if (group != null) {
                    for (AdSetting setting : group.getAds()) {
                        BaseAd ad = setting.ad;
                        if (ad != null) {
                            ad.setLoadCallback(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns preloading off for this activity's manager, then returns every ad of every rule's
     * group in rule order, stamping placement and scene on each; unlike pickAd it checks neither
     * canShow nor the id filters and installs no callback.
     */
    @UiThread
    public List<BaseAd> collectAds() {
        AdRegistry.managerFor(activity).setPreloading(false);
        List<BaseAd> returns = new ArrayList<>();
        if (groupIds == null || groupIds.isEmpty()) {
            return returns;
        }
        for (String id : groupIds) {
            Object o = AdRegistry.configMap.get(id);
            if (!(o instanceof AdShowRule)) {
                continue;
            }
            AdShowRule r = (AdShowRule) o;
            currentAdId = r.adId;
            AdGroup group = AdRegistry.groupMap.get(currentAdId);
            if (group != null) {
                for (AdSetting setting : group.getAds()) {
                    BaseAd ad = setting.ad;
                    if (ad != null) {
                        ad.setPlacement(currentAdId);
                        setting.ad.setVpnCountry(scene);
                        returns.add(setting.ad);
                    }
                }
            }
        }
        return returns;
    }

    /**
     * Same walk as collectAds over the rewardedAd entries, setting their placement field; it
     * leaves preloading and the scene untouched.
     */
    public List<RewardedAdInfo> collectRewardedAds() {
        List<RewardedAdInfo> returns = new ArrayList<>();
        if (groupIds == null || groupIds.isEmpty()) {
            return returns;
        }
        for (String id : groupIds) {
            Object o = AdRegistry.configMap.get(id);
            if (!(o instanceof AdShowRule)) {
                continue;
            }
            AdShowRule r = (AdShowRule) o;
            currentAdId = r.adId;
            AdGroup group = AdRegistry.groupMap.get(currentAdId);
            if (group != null) {
                for (AdSetting setting : group.getAds()) {
                    RewardedAdInfo info = setting.rewardedAd;
                    if (info != null) {
                        info.placement = currentAdId;
                        returns.add(info);
                    }
                }
            }
        }
        return returns;
    }

    /**
     * The callers' name for collectAds.
     */
    @UiThread
    public List<BaseAd> getAds() {
        return collectAds();
    }

    /**
     * The callers' name for pickAd.
     */
    @UiThread
    public BaseAd getAd() {
        return pickAd();
    }

    @UiThread
    public BaseAd pickAd() {
        AdRegistry.managerFor(activity).setPreloading(false);
        BaseAd pickAd = null;
        if (groupIds == null || groupIds.isEmpty()) {
            return null;
        }
        // Ends as the delay of the last rule visited, which is the picking rule when there is a
        // pick.
        int delay = 0;
        for (String id : groupIds) {
            Object o = AdRegistry.configMap.get(id);
            if (!(o instanceof AdShowRule)) continue;
            AdShowRule r = (AdShowRule) o;
            delay = r.delay;
            AdGroup group;
            currentAdId = r.adId;
            group = AdRegistry.groupMap.get(currentAdId);
            if (group != null) {
                for (AdSetting setting : group.getAds()) {
                    BaseAd ad = setting.ad;
                    if (ad != null) {
                        ad.setPlacement(currentAdId);
                        setting.ad.setVpnCountry(scene);
                        // show is 1 only for ads that can show while nothing is picked yet.
                        // Example: group A (cannot show), B (can), C (can) gives A a callback
                        // only, picks B, and gives C a callback plus suppression.
                        int show = setting.ad.canShow(scene) && pickAd == null ? 1 : 0;
                        if (show == 1) {
                            // an ad rejected by the id filters is skipped without an observer
                            if (onlyIds != null && !onlyIds.isEmpty()) {
                                int find = 0;
                                for (String aid : onlyIds) {
                                    if (TextUtils.equals(setting.ad.getAdId(), aid)) {
                                        find = 1;
                                        break;
                                    }
                                }
                                if (find == 0) {
                                    continue;
                                }
                            } else if (blockedIds != null && !blockedIds.isEmpty()) {
                                int find = 0;
                                for (String aid : blockedIds) {
                                    if (TextUtils.equals(setting.ad.getAdId(), aid)) {
                                        find = 1;
                                        break;
                                    }
                                }
                                if (find == 1) {
                                    continue;
                                }
                            }
                        }
                        if (show == 1) {
                            pickAd = setting.ad;
                            pickAd.setLoadCallback(observer);
                            continue;
                        }
                        // Ads other than the pick still get the callback so ShowObserver hears
                        // when they load or fail; only those after the pick are suppressed.
                        setting.ad.setLoadCallback(observer);
                        if (pickAd != null) {
                            setting.ad.setSuppressed(true);
                        }
                    }
                }
            }
            // beforeShowList runs for each rule visited, whether or not it produced the pick.
            if (r.beforeShowList != null) {
                for (String aid2 : r.beforeShowList) {
                    new AdDisplayManager.Builder(activity)
                            .setConfigKey(aid2)
                            .setAutoShow(autoShow)
                            .setScene(scene)
                            .build()
                            .apply();
                }
            }
            // Stopping here means later rules are neither stamped nor given callbacks, and their
            // beforeShowList does not run.
            if (pickAd != null) {
                moveToFront(currentAdId, pickAd);
                break;
            }
        }
        // currentAdId can also be left from an earlier call, so the show-expected event may fire
        // even when no rule id matched this time.
        if (!TextUtils.isEmpty(currentAdId)) {
            HashMap<String, String> args = new HashMap<>();
            args.put("action", currentAdId);
            AdStats.trackEvent(activity, "ve_ad_show_expected", args);
            if (pickAd == null) {
                // Without a listener nobody waits, so the group is restored at once; with one,
                // pendingStart marks the wait and, for a rule delay of 3, ShowDelayTask is posted
                // for 3000 ms on the calling thread's looper.
                if (userObserver == null) {
                    resetCurrentGroup();
                } else {
                    // wait for a late ad; the delay is given in seconds
                    this.pendingStart = System.currentTimeMillis();
                    if (delay > 0) {
                        new Handler().postDelayed(new ShowDelayTask(this), delay * 1000);
                    }
                }
            }
        }
        // Follow-up rules start only when this call picked nothing.
        if (pickAd == null) {
            showAfterList();
        }
        return pickAd;
    }

    // swaps the shown carousel ad with the next carousel ad after it
    private void moveToFront(String id, BaseAd ad) {
        // Example with modes CAROUSEL a, other b, CAROUSEL c (picked), CAROUSEL d: adIndex is 2
        // and toIndex is 3, so c and d swap in the list getAds returns; a picked ad that is not
        // CAROUSEL, or is the last CAROUSEL one, leaves the order as it is.
        AdGroup group = AdRegistry.groupMap.get(id);
        if (group == null) {
            return;
        }
        List<AdSetting> settings = group.getAds();
        int size = settings.size();
        int toIndex = -1;
        int adIndex = -1;
        for (int i = 0; i < size; i++) {
            AdSetting s = settings.get(i);
            if (s.adMode != AdMode.CAROUSEL) {
                continue;
            }
            if (s.ad == ad) {
                adIndex = i;
            } else if (adIndex >= 0) {
                toIndex = i;
                break;
            }
        }
        if (adIndex >= 0 && toIndex >= 0 && adIndex < toIndex) {
            Collections.swap(settings, adIndex, toIndex);
        }
    }

    /**
     * Takes group ids, keys of groupMap, not rule ids; it returns the first ad reporting isReady
     * across the groups in argument order, ignoring any scene, or null.
     */
    public static BaseAd findReadyAd(String... ids) {
        for (String id : ids) {
            AdGroup g = AdRegistry.groupMap.get(id);
            if (g != null) {
                for (AdSetting s : g.getAds()) {
                    if (s.ad != null && s.ad.isReady()) {
                        return s.ad;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Like findReadyAd but tests canShow for the scene instead of readiness.
     */
    public static BaseAd findAdCanShow(String scene, String... ids) {
        for (String id : ids) {
            AdGroup g = AdRegistry.groupMap.get(id);
            if (g != null) {
                for (AdSetting s : g.getAds()) {
                    if (s.ad != null && s.ad.canShow(scene)) {
                        return s.ad;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks in one group only and returns its first showable ad whose id is not in excludeIds;
     * with no excludes this is simply its first showable ad.
     */
    public static BaseAd findAdExcluding(String scene, String id, String... excludeIds) {
        AdGroup g = AdRegistry.groupMap.get(id);
        if (g != null) {
            for (AdSetting s : g.getAds()) {
                if (s.ad == null || !s.ad.canShow(scene)) {
                    continue;
                }
                boolean skip = false;
                for (String excludeId : excludeIds) {
                    if (TextUtils.equals(s.ad.getAdId(), excludeId)) {
                        skip = true;
                        break;
                    }
                }
                if (!skip) {
                    return s.ad;
                }
            }
        }
        return null;
    }

    /**
     * True when the group holds a showable ad whose id equals extra; false for an unknown group.
     */
    public static boolean hasAdWithExtra(String scene, String id, String extra) {
        AdGroup g = AdRegistry.groupMap.get(id);
        if (g == null) {
            return false;
        }
        for (AdSetting s : g.getAds()) {
            if (s.ad == null) {
                continue;
            }
            if (!s.ad.canShow(scene)) {
                continue;
            }
            if (TextUtils.equals(s.ad.getAdId(), extra)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the id is missing or its config is not an AdShowRule, the same as a rule with
     * no delay.
     */
    public static int getRuleDelay(String id) {
        Object o = AdRegistry.configMap.get(id);
        if (!(o instanceof AdShowRule)) return 0;
        return ((AdShowRule) o).delay;
    }

    private class ShowObserver implements AdObserver {
        @Override
        public void onAdLoaded(BaseAd ad) {
            // Forwards only the first load after pickAd started a wait; clearing pendingStart
            // first keeps later loads, and loads while no wait is open, from reaching the
            // listener.
            if (userObserver != null && pendingStart > 0) {
                pendingStart = 0;
                userObserver.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdFailed(BaseAd ad) {
            // Every failure is forwarded and restarts the afterShowList rules, even if an ad was
            // already picked.
            if (userObserver != null) {
                userObserver.onAdFailed(ad);
            }
            showAfterList();
        }

        @Override
        public void onAdShown(BaseAd ad) {
            if (userObserver != null) {
                userObserver.onAdShown(ad);
            }
        }
    }
}
