/*
 * Turns the ad configuration JSON into ad objects and lookup maps that the rest of the ad code
 * reads through static fields. load resolves each ad key to a format and a unit id, creates or
 * reuses one object per unit id in adMap, then rebuilds the scene groups and the stage and rule
 * entries. load runs under the instance lock, but the maps are plain static HashMaps that other
 * code reads directly. The singleton itself keeps only the application context and the flags that
 * listeners and the show path set.
 */
package co.talmevel.lib.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.settings.AdsConfig;
import co.talmevel.lib.ad.admob.AdmobBannerAd;
import co.talmevel.lib.ad.admob2.AdmobOpenAd;
import co.talmevel.lib.ad.base.AdGroup;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.config.AdIdGroup;
import co.talmevel.lib.ad.config.AdSetting;
import co.talmevel.lib.ad.config.AdShowRule;
import co.talmevel.lib.ad.config.PlacementConfig;
import co.talmevel.lib.ad.interstitial.AdmobInterstitial;
import co.talmevel.lib.ad.nativead.AdmobNativeAd;
import co.talmevel.lib.ad.pangle.PangleBannerAd;
import co.talmevel.lib.ad.pangle.PangleFullScreenAd;
import co.talmevel.lib.ad.pangle.PangleNativeAd;
import co.talmevel.lib.ad.rewarded.RewardedAdInfo;
import co.talmevel.lib.ad.rewarded.admob.AdmobRewardedInterstitial;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdLogger;

/**
 * Holds every configured ad of the process, built from the id config (format and unit id of each
 * ad key) and the load-show config (scenes, stages and show rules). Sources are tried in order:
 * the config of this run, the stored one, then the bundled asset.
 * <ul>
 *     <li>adMap: ad unit id to its BaseAd, or to a RewardedAdInfo for rewarded sources;</li>
 *     <li>groupMap: placement (scene) to its AdGroup;</li>
 *     <li>configMap: stage name to its PlacementConfig, and placement name to its AdShowRule.</li>
 * </ul>
 */
public class AdRegistry {
    private static final String TAG = "ad-AdRegistry";

    /**
     * adMap is never cleared by load, which is how ad instances survive a reload.
     */
    public static final Map<String, Object> adMap = new HashMap<>();
    public static final Map<String, AdGroup> groupMap = new HashMap<>();
    public static final Map<String, Object> configMap = new HashMap<>();

    @SuppressLint("StaticFieldLeak")
    private static AdRegistry instance;

    private final Context context;
    /**
     * Cleared while an ad is on screen, so an activity stop is known to be the ad's.
     */
    private boolean enabled = true;
    private boolean showPending;
    private boolean adShowing;

    private AdRegistry(Context context) {
        // Keeps the application context, so the static instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one registry.
     */
    public static synchronized AdRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new AdRegistry(context);
        }
        return instance;
    }

    /**
     * The ad listeners' name for getInstance.
     */
    public static AdRegistry get(Context context) {
        return getInstance(context);
    }

    /**
     * AdShow's name for getInstance.
     */
    public static AdRegistry managerFor(Context context) {
        return getInstance(context);
    }

    /**
     * Creates the registry and stamps the first launch time that the new-user checks measure from.
     */
    public static void init(Context context) {
        getInstance(context);
        // Written only while the stored value is still 0, so the first launch keeps its stamp
        // across restarts.
        if (AdConfigStore.getLong(context, "first_launch_time", 0L) == 0L) {
            AdConfigStore.putLong(context, "first_launch_time", System.currentTimeMillis());
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The ad listeners' name for setEnabled: false while an ad is on screen.
     */
    public void setLoading(boolean loading) {
        setEnabled(loading);
    }

    /**
     * AdShow's name for setEnabled: false once it picks the ads to show.
     */
    public void setPreloading(boolean preloading) {
        setEnabled(preloading);
    }

    public void setShowPending(boolean showPending) {
        this.showPending = showPending;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    /**
     * Builds the maps from the configs. An ad unit already registered keeps its instance, so a
     * reload does not drop an ad that has loaded.
     */
    public synchronized void load(Context context, boolean passtime) {
        // Passing false returns only this run's config, so the stored copy and then the bundled
        // asset are tried here explicitly, in that order.
        JSONObject loadShow = AdsConfig.getInstance().getLoadShowConfig(false);
        if (loadShow == null) loadShow = AdConfigStore.getLoadShowConfig(context);
        if (loadShow == null) loadShow = loadJsonAsset(context, "ads_load_show_config.json");
        JSONObject idConfig = AdsConfig.getInstance().getAdsIdConfig(false);
        if (idConfig == null) idConfig = AdConfigStore.getIdConfig(context);
        if (idConfig == null) idConfig = loadJsonAsset(context, "ads_id_config.json");
        // The maps are left as they are when any source is missing, including an id config without
        // a "config" object.
        if (loadShow == null || idConfig == null || idConfig.optJSONObject("config") == null) {
            AdLogger.warn(TAG, "no ad config");
            return;
        }
        JSONObject ids = idConfig.optJSONObject("config");
        // Groups and configs are rebuilt from scratch, while adMap keeps its ad objects.
        groupMap.clear();
        configMap.clear();
        // Lives for this load only; it makes every scene that names the same key get the same
        // object.
        Map<String, Object> byKey = new HashMap<>();

        JSONObject scenes = loadShow.optJSONObject("scenes");
        JSONArray sceneNames = scenes == null ? null : scenes.names();
        for (int i = 0; sceneNames != null && i < sceneNames.length(); i++) {
            String scene = sceneNames.optString(i);
            JSONObject sceneJson = scenes.optJSONObject(scene);
            // Each entry is an array whose first element is the ad key and whose second element is
            // a level, 0 when absent.
            JSONArray ads = sceneJson.optJSONArray("ads");
            List<AdSetting> settings = new ArrayList<>();
            for (int j = 0; ads != null && j < ads.length(); j++) {
                JSONArray entry = ads.optJSONArray(j);
                if (entry == null || entry.length() == 0) continue;
                Object ad = createAd(context, scene, entry.optString(0), ids, byKey);
                if (ad instanceof BaseAd) {
                    // Keys that resolve to neither a BaseAd nor rewarded info, such as an unknown
                    // format, are left out of the group.
                    settings.add(new AdSetting((BaseAd) ad, entry.optInt(1, 0)));
                } else if (ad instanceof RewardedAdInfo) {
                    // A rewarded source has no BaseAd, so its setting carries a null ad plus the
                    // rewarded info.
                    AdSetting setting = new AdSetting(null, entry.optInt(1, 0));
                    setting.rewardedAd = (RewardedAdInfo) ad;
                    settings.add(setting);
                }
            }
            AdGroup group = new AdGroup();
            group.setName(scene);
            group.setAds(settings);
            // The group's minimum level comes from enable_after_show_times, 0 when absent.
            group.setMinLevel(sceneJson.optInt("enable_after_show_times", 0));
            groupMap.put(scene, group);
        }

        JSONObject stages = loadShow.optJSONObject("stages");
        JSONArray stageNames = stages == null ? null : stages.names();
        for (int i = 0; stageNames != null && i < stageNames.length(); i++) {
            String stage = stageNames.optString(i);
            JSONObject stageJson = stages.optJSONObject(stage);
            PlacementConfig config = new PlacementConfig();
            config.name = stage;
            // A stage is enabled unless its JSON says otherwise.
            config.enabled = stageJson.optBoolean("enabled", true);
            config.order = stageJson.optInt("order", 0);
            config.adModeList = new ArrayList<>();
            JSONArray placements = stageJson.optJSONArray("placements");
            for (int j = 0; placements != null && j < placements.length(); j++) {
                JSONObject placementJson = placements.optJSONObject(j);
                AdIdGroup idGroup = new AdIdGroup();
                idGroup.placement = placementJson.optString("name");
                idGroup.placementAdIdList = new ArrayList<>();
                JSONArray groups = placementJson.optJSONArray("ads");
                for (int k = 0; groups != null && k < groups.length(); k++) {
                    JSONArray keys = groups.optJSONArray(k);
                    List<String> unitIds = new ArrayList<>();
                    for (int m = 0; keys != null && m < keys.length(); m++) {
                        // Keys missing from the id config are skipped, so an inner list can end up
                        // shorter than its key array, or even empty.
                        JSONObject adJson = ids.optJSONObject(keys.optString(m));
                        if (adJson != null) unitIds.add(adJson.optString("ad_id"));
                    }
                    idGroup.placementAdIdList.add(unitIds);
                }
                config.adModeList.add(idGroup);
            }
            configMap.put(stage, config);
        }

        JSONObject rules = loadShow.optJSONObject("rules");
        JSONArray ruleNames = rules == null ? null : rules.names();
        for (int i = 0; ruleNames != null && i < ruleNames.length(); i++) {
            String name = ruleNames.optString(i);
            JSONObject ruleJson = rules.optJSONObject(name);
            AdShowRule rule = new AdShowRule();
            rule.name = name;
            // A rule with no "group" uses its own name.
            rule.adId = ruleJson.optString("group", name);
            rule.delay = ruleJson.optInt("delay", 0);
            rule.priority = ruleJson.optInt("priority", 0);
            rule.beforeShowList = toList(ruleJson.optJSONArray("before_show"));
            rule.afterShowList = toList(ruleJson.optJSONArray("after_show"));
            // Rules are put after stages in the same map, so a rule whose name matches a stage
            // replaces that stage's entry.
            configMap.put(name, rule);
        }
        AdLogger.info(TAG, "loaded %s ads, %s groups, %s configs", adMap.size(), groupMap.size(), configMap.size());
    }

    /**
     * One instance per ad key: the ad named by the key's format, or the rewarded source info.
     */
    private static Object createAd(Context context, String scene, String key, JSONObject ids, Map<String, Object> byKey) {
        // containsKey also catches a cached null, so a key whose format matched nothing is
        // resolved only once per load.
        if (byKey.containsKey(key)) return byKey.get(key);
        JSONObject adJson = ids.optJSONObject(key);
        // Keys missing from the id config return before caching, so each lookup of such a key
        // repeats.
        if (adJson == null) return null;
        String format = adJson.optString("format");
        String adId = adJson.optString("ad_id");
        // Reuse is by unit id: when two keys share an ad_id they share one object, and the setters
        // below run only when an object is first made, so later configs do not change an existing
        // ad's label or delays.
        Object ad = adMap.get(adId);
        if (ad == null) {
            switch (format) {
                case "open_admob":
                    ad = new AdmobOpenAd(context, adId);
                    break;
                case "admob_interstitial":
                    ad = new AdmobInterstitial(context, adId);
                    break;
                case "pangle_interstitial":
                    ad = new PangleFullScreenAd(context, adId);
                    break;
                case "admob_banner":
                    ad = new AdmobBannerAd(context, new AdView(context), adId);
                    break;
                case "pangle_banner":
                    // Width 320; a "250" size gives a 250-high banner that starts hidden, and any
                    // other size gives a 50-high banner.
                    PangleBannerAd banner = new PangleBannerAd(context, adId, 320, TextUtils.equals(adJson.optString("size"), "250") ? 250 : 50);
                    banner.setHidden(TextUtils.equals(adJson.optString("size"), "250"));
                    ad = banner;
                    break;
                case "pangle_native":
                    ad = new PangleNativeAd(context, adId, format);
                    break;
                case "adbmob_reward_interstitial_video":
                    ad = new AdmobRewardedInterstitial(context, adId);
                    break;
                case "adbmob_reward_video":
                case "pangle_reward_video":
                    // Both rewarded formats are parsed into rewarded info tied to the scene that
                    // first names the key.
                    ad = RewardedAdParser.parseRewardedAd(scene, adId, adJson);
                    break;
                default:
                    // Any other format starting with admob_native becomes a native ad; every
                    // remaining format leaves the ad null.
                    if (format.startsWith("admob_native")) {
                        ad = new AdmobNativeAd(context, adId, format);
                    }
            }
            if (ad instanceof BaseAd) {
                BaseAd baseAd = (BaseAd) ad;
                baseAd.setLabel(key);
                baseAd.setAdIdDescription(adJson.optString("msg"));
                baseAd.setDisplayCount(adJson.optInt("error_reload"));
                // -1 stands for an absent delay_load_millis or delay_show_millis.
                baseAd.setTimeoutMs(adJson.optLong("delay_load_millis", -1));
                baseAd.setDelayMs(adJson.optLong("delay_show_millis", -1));
            }
            // Only real objects enter adMap, so a later load retries a unit id whose format failed
            // here.
            if (ad != null) adMap.put(adId, ad);
        }
        byKey.put(key, ad);
        return ad;
    }

    private static List<String> toList(JSONArray array) {
        // A missing array gives null rather than an empty list.
        if (array == null) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The text of an asset, or null when it can't be read.
     */
    public static String readAsset(Context context, String fileName) {
        // The stream is closed by the try block whether or not the read succeeds.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            AdLogger.warn(TAG, "asset %s: %s", fileName, e.getMessage());
            return null;
        }
    }

    /**
     * An asset parsed as a JSON object, or null when it is missing or not JSON.
     */
    public static JSONObject loadJsonAsset(Context context, String fileName) {
        String text = readAsset(context, fileName);
        if (text == null) return null;
        // Text that is not a JSON object is logged and turned into null, the same way as a missing
        // asset.
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            AdLogger.warn(TAG, "asset %s is not JSON", fileName);
            return null;
        }
    }
}
