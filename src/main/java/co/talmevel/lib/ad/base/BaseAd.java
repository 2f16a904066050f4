/*
 * Base class for every kind of ad: it keeps each ad's configuration (placement, label, expiry,
 * timeout, reload), sends load, click and show events through AdStats.trackEvent, and decides
 * whether a loaded ad may be shown. A load cycle starts with reportLoadStart, which restarts the
 * timers and snapshots placement, pending timing and VPN country. It then ends in
 * reportLoadSuccess or reportLoadFail, and recordShowSuccess closes it by clearing the
 * load-success time. canShow, isVpnCountryChanged, isCacheExpired and isTimedOut all read those
 * snapshots and timers. As an activity-lifecycle callback, it uses the click time set by
 * recordClick to notice when the user comes back after a click; subclasses supply the ad id and
 * the ready, loading and available states.
 */
package co.talmevel.lib.ad.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.talmevel.lib.ad.AdDisplayManager;
import co.talmevel.lib.ad.AdRegistry;
import co.talmevel.lib.ad.AdStats;
import co.talmevel.lib.ad.admob.AdmobBannerAd;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import co.talmevel.lib.ad.pangle.PangleBannerAd;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdExceptionLogger;

import java.util.List;
import java.util.HashMap;
import java.util.Random;

public abstract class BaseAd implements Application.ActivityLifecycleCallbacks {
    protected static final String AUTO_LOAD_AFTER_SHOW_KEY = "auto_load_after_show";
    protected static final String AUTO_LOAD_AFTER_EXPIRED_KEY = "auto_load_after_expired";
    private final static String AD_ID_KEY = "ad_id";
    private final static String LOAD_TIMING_KEY = "load_timing";
    private final static String SHOW_AD_COUNT_KEY = "show_ad_count";
    private final static String COST_TIME_KEY = "cost_time";
    private final static String ERROR_CODE_KEY = "error_code";
    private final static String SHOW_FAIL_REASON_KEY = "show_fail_reason";
    private final static String CACHE_TIME_KEY = "cache_time";
    private final static String RETURN_TIME_KEY = "return_time";
    private final static String TRANSACTION_ID_KEY = "transaction_id";
    private final static String AD_ID_DESCRIPTION_KEY = "ad_id_description";
    private final static String RETRY_COUNT_KEY = "retry_count";
    private final static String EXPIRE_TIME_KEY = "expire_time";
    private final static String NETWORK_STATUS_KEY = "network_status";
    private final static String VPN_COUNTRY_KEY = "vpn_country";
    /**
     * Show count shared by all ads in the process; 0 means it has not yet been read from
     * AdConfigStore, so recordShowSuccess reads it first.
     */
    static int adShowCount;
    /**
     * One main-looper Handler shared by every ad; it stays null until ensureMainHandler or
     * initMainHandler runs, and scheduleDisplay posts nothing while it is null.
     */
    protected static volatile Handler mainHandler;

    public Context context;
    private String label;
    private String placement;
    private int reloadSeconds;
    private int expireSeconds;
    private long timeoutMs;
    private boolean configured;
    /**
     * 0 means no load has started since this object was created.
     */
    private long loadStartTime = 0;
    /**
     * 0 means no loaded ad is waiting: it is cleared at each load start and after each show.
     */
    private long loadSuccessTime = 0;
    /**
     * 0 means no click is waiting for the user's return.
     */
    private long clickTime = 0;
    private long delayMs;
    /**
     * The default -1 turns cache expiry off in isCacheExpired.
     */
    private int expireMinutes = -1;
    public int displayCount = 0;
    /**
     * Set before a load; reportLoadStart copies it into loadTiming, so events of a running load
     * keep the timing the load started with.
     */
    private String pendingTiming;
    private String loadTiming;
    private String adIdDescription;
    protected String action;

    public AdListener adListener;
    public AdObserver loadCallback;
    public boolean visible = false;
    /**
     * Set on the other ads of a group once one of them was picked to show.
     */
    public boolean suppressed = false;
    public int retryCount = 0;

    private String transactionId;
    String vpnCountry;
    /**
     * VPN country captured by reportLoadStart; canShow and isVpnCountryChanged compare against it.
     */
    private String lastVpnCountry;

    public abstract String getAdId();
    public abstract boolean isAvailable();
    public abstract boolean isReady();
    public abstract boolean isLoading();
    public abstract String getExtraInfo();

    /**
     * attr is the ad id, ext the timing of the last load and ext3 the extra info; action is the
     * placement captured at the last load start or show.
     */
    protected void reportCacheExpired() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("attr", getAdId());
        params.put("ext", this.loadTiming);
        params.put("ext3", getExtraInfo());
        AdStats.trackEvent(context, "ve_ad_cache_expired", params);
    }


    public void onVisibilityChanged(boolean visible) {}
    public boolean supportsReload() { return false; }
    protected void onShowReset() {}
    /**
     * Used by banner and native ads to skip one resume; onActivityStopped also sets it while
     * AdRegistry is disabled, so the next resume is handled instead of skipped.
     */
    private boolean pendingResume = false;

    @Override
    public void onActivityResumed(Activity activity) {
        // banner and native ads ignore the first resume
        if (this instanceof AdmobBannerAd || this instanceof PangleBannerAd ||
            this instanceof AdmobNativeAd || this instanceof PangleNativeAd) {
            // The flag is cleared again at the end of a handled resume, so these kinds skip every
            // other resume unless a stop in between set it.
            if (!pendingResume) {
                pendingResume = true;
                return;
            }
        }
        // A resume that follows a click counts as the user's return; clearing clickTime right
        // after makes one click count only once.
        if (clickTime > 0) onResumeReturn();
        pendingResume = false;
        clickTime = 0;
    }

    private void onResumeReturn() {
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        if (!AdRegistry.getInstance(context).isEnabled()) {
            pendingResume = true;
        }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {
        ((android.app.Application) context.getApplicationContext())
                .unregisterActivityLifecycleCallbacks(this);
    }

    protected boolean isCacheExpired() {
        // True only when expiry is on and a loaded ad is waiting: expireMinutes = 60 with a load
        // that finished 61 minutes ago gives 3,660,000 > 3,600,000 ms. After a show,
        // loadSuccessTime is 0 and this stays false.
        return expireMinutes != -1 && loadSuccessTime != 0
                && System.currentTimeMillis() - loadSuccessTime > expireMinutes * 60 * 1000L;
    }

    public boolean isConfigured() { return configured; }

    public boolean isTimedOut() {
        // Measured from the load start, and expireSeconds of 0 or less never times out. With 30
        // seconds, a load started exactly 30,000 ms ago is already timed out because of >=.
        return expireSeconds > 0 &&
                System.currentTimeMillis() - loadStartTime >= expireSeconds * 1000;
    }

    public void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public boolean isVpnCountryChanged() {
        // Unconfigured ads never report a change, and two empty values count as equal; otherwise a
        // load started under "US" with the current country "DE" returns true.
        if (!configured) return false;
        if (TextUtils.isEmpty(lastVpnCountry) && TextUtils.isEmpty(vpnCountry)) return false;
        return !TextUtils.equals(lastVpnCountry, vpnCountry);
    }

    public void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public String toString() {
        return label + " / " + getPlacement() + " / " + getExtraInfo() + " / id=" + getAdId();
    }

    public void recordClick() {
        // onActivityResumed reads this to tell a return from the ad's click.
        this.clickTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("attr", getAdId());
        params.put("ext3", getExtraInfo());
        AdStats.trackEvent(context, "ve_ad_all_click", params);
    }

    public void reportLoadFail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("attr", getAdId());
        params.put("ext", this.loadTiming);
        params.put("ext3", getExtraInfo());
        AdStats.trackEvent(context, "ve_ad_load_fail", params);
    }

    public void reportLoadStart() {
        // Placement, timing and VPN country must be captured before the params are built, because
        // the event reads them; later setPlacement or setPendingTiming calls then leave this
        // load's events unchanged.
        this.loadStartTime = System.currentTimeMillis();
        // Clearing the success time keeps isCacheExpired false while the new load runs.
        this.loadSuccessTime = 0;
        transactionId = generateTransactionId(loadStartTime);
        action = placement;
        loadTiming = pendingTiming;
        lastVpnCountry = vpnCountry;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("attr", getAdId());
        params.put("ext", this.loadTiming);
        params.put("ext3", getExtraInfo());
        AdStats.trackEvent(context, "ve_ad_load_start", params);
    }

    public void reportLoadSuccess() {
        this.loadSuccessTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("attr", getAdId());
        params.put("ext", this.loadTiming);
        // Load duration as a bucket: a start at 10,000 ms and a success at 13,400 ms give 3 s, so
        // "3-4s".
        params.put("seg_times", formatSegment(this.loadSuccessTime, this.loadStartTime));
        params.put("ext3", getExtraInfo());
        AdStats.trackEvent(context, "ve_ad_load_succ", params);
    }

    // minutes since the ad finished loading, as a range label
    private String getCacheTimeRange() {
        // Integer division truncates, so 7 min 50 s gives 7 and "5-15m"; a loadSuccessTime of 0
        // makes the elapsed time huge and gives ">120m".
        long minutes = (System.currentTimeMillis() - loadSuccessTime) / 1000 / 60;
        if (minutes < 1) return "<1m";
        if (minutes < 2) return "1-2m";
        if (minutes < 3) return "2-3m";
        if (minutes < 4) return "3-4m";
        if (minutes < 5) return "4-5m";
        if (minutes < 15) return "5-15m";
        if (minutes < 30) return "15-30m";
        if (minutes < 60) return "30-60m";
        if (minutes < 120) return "60-120m";
        return ">120m";
    }

    // minutes since the ad finished loading, as a range label from one hour on
    private String getExpireTimeRange() {
        // For example, 72 minutes gives "70-75m", and anything under an hour gives "<60m".
        long minutes = (System.currentTimeMillis() - loadSuccessTime) / 1000 / 60;
        if (minutes < 60) return "<60m";
        if (minutes < 65) return "60-65m";
        if (minutes < 70) return "65-70m";
        if (minutes < 75) return "70-75m";
        if (minutes < 80) return "75-80m";
        if (minutes < 90) return "80-90m";
        if (minutes < 100) return "90-100m";
        if (minutes < 110) return "100-110m";
        return ">120m";
    }

    private static String formatSegment(long endMs, long startMs) {
        // Whole seconds, truncated: 999 ms gives "<1s", 14,999 ms gives "14-15s", and 15,000 ms or
        // more gives ">15s".
        long seconds = (endMs - startMs) / 1000;
        if (seconds < 1) return "<1s";
        if (seconds < 2) return "1-2s";
        if (seconds < 3) return "2-3s";
        if (seconds < 4) return "3-4s";
        if (seconds < 5) return "4-5s";
        if (seconds < 6) return "5-6s";
        if (seconds < 7) return "6-7s";
        if (seconds < 8) return "7-8s";
        if (seconds < 9) return "8-9s";
        if (seconds < 10) return "9-10s";
        if (seconds < 11) return "10-11s";
        if (seconds < 12) return "11-12s";
        if (seconds < 13) return "12-13s";
        if (seconds < 14) return "13-14s";
        if (seconds < 15) return "14-15s";
        return ">15s";
    }

    private String generateTransactionId(long timestamp) {
        try {
            // Seeding Random with the start time makes the random part depend only on it, so the
            // same ad id and start time always give hashId the same input; any exception yields a
            // null id.
            Random random = new Random(timestamp);
            int rand = random.nextInt(100000000);
            return AdExceptionLogger.hashId(getAdId() + timestamp + rand);
        } catch (Exception e) {
            return null;
        }
    }

    private HashMap<String, String> buildEventParams(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AD_ID_KEY, getAdId());
        // Optional fields are added only when non-empty; ad id, transaction id, retry count and
        // network status are always put in.
        if (!TextUtils.isEmpty(action)) params.put("action", action);
        if (!TextUtils.isEmpty(loadTiming)) params.put(LOAD_TIMING_KEY, loadTiming);
        if (!TextUtils.isEmpty(adIdDescription)) params.put(AD_ID_DESCRIPTION_KEY, adIdDescription);
        params.put(TRANSACTION_ID_KEY, transactionId);
        params.put(RETRY_COUNT_KEY, String.valueOf(retryCount));
        params.put(NETWORK_STATUS_KEY, AdExceptionLogger.getNetworkStatus(context));
        if (!TextUtils.isEmpty(vpnCountry)) params.put(VPN_COUNTRY_KEY, vpnCountry);
        return params;
    }

    public void setVisible(boolean visible) { this.visible = visible; }
    public void setSuppressed(boolean suppressed) { this.suppressed = suppressed; }
    /**
     * Releases what the ad holds of its SDK; ads that keep nothing release nothing.
     */
    public void destroy() {}
    /** Starts a load; each kind of ad sends its request in ensureMainHandler. */
    public void load() { ensureMainHandler(); }
    /** Shows the loaded ad; each kind of ad shows in isAvailable, false when it had none. */
    public boolean show() { return isAvailable(); }
    public void setConfigured(boolean configured) { this.configured = configured; }
    public void setExpireSeconds(int seconds) { this.expireSeconds = seconds; }
    public void setLabel(String label) { this.label = label; }
    public String getAdIdDescription() { return adIdDescription; }
    public int getReloadSeconds() { return reloadSeconds; }
    public BaseAd setDelayMs(long delayMs) { this.delayMs = delayMs; return this; }
    public AdListener getListener() { return adListener; }
    public long getDelayMs() { return delayMs; }
    public long getTimeoutMs() { return timeoutMs; }
    public void setDisplayCount(int displayCount) { this.displayCount = displayCount; }
    public void setPlacement(String placement) { this.placement = placement; }
    public void setAdIdDescription(String desc) { this.adIdDescription = desc; }
    public void setExpireMinutes(int minutes) { this.expireMinutes = minutes; }
    public void setReloadSeconds(int seconds) { this.reloadSeconds = seconds; }

    public boolean canShow(String country) {
        // The ad must be ready, and unconfigured ads skip the country check. Otherwise the country
        // at load start must match: both empty gives true, while loaded under "US" and asked with
        // "DE" gives false.
        if (!isReady()) return false;
        if (!configured) return true;
        if (TextUtils.isEmpty(lastVpnCountry) && TextUtils.isEmpty(country)) return true;
        return TextUtils.equals(lastVpnCountry, country);
    }

    public void setPendingTiming(String timing) { this.pendingTiming = timing; }
    public void setVpnCountry(String country) { this.vpnCountry = country; }
    public void setTimeoutMs(long ms) { this.timeoutMs = ms; }
    public void setListener(AdListener listener) { this.adListener = listener; }
    public void setLoadCallback(AdObserver callback) { this.loadCallback = callback; }
    public String getPendingTiming() { return pendingTiming; }
    public int getExpireSeconds() { return expireSeconds; }
    public String getPlacement() { return placement; }
    public int getDisplayCount() { return displayCount; }

    public void scheduleDisplay(boolean forceReload, long delayMs, boolean checkDuplicate) {
        if (checkDuplicate) {
            // skip when an ad ahead of this one for the same placement can already be shown
            List<BaseAd> readyAds = AdDisplayManager.getReadyAds(new String[]{getPlacement()});
            for (BaseAd ad : readyAds) {
                if (ad == this) break;
                if (ad.canShow(vpnCountry)) return;
            }
        }
        // A load is posted only when forced or when this ad has nothing ready and nothing in
        // flight. It goes to the shared main Handler after delayMs, and is not posted at all if
        // that Handler was never created.
        if (forceReload || (!isReady() && !isLoading())) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new AdLoadRunnable(this, checkDuplicate, forceReload), delayMs);
            }
        }
    }

    public void recordShowSuccess() {
        // The persisted count is read lazily, then incremented and written back on every show.
        if (adShowCount == 0) adShowCount = AdConfigStore.getShowTimes(context);
        AdConfigStore.setShowTimes(context, ++adShowCount);

        action = placement;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("attr", getAdId());
        params.put("ext3", getExtraInfo());
        AdStats.trackEvent(context, "ve_ad_show_succ", params);
        // Clearing the load-success time marks the cached ad as used, so isCacheExpired returns
        // false until the next load succeeds.
        loadSuccessTime = 0;
    }
}
