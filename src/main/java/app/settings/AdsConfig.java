package app.settings;

import android.content.Context;

import org.json.JSONObject;

import app.bootstrap.AppInitializer;
import co.talmevel.lib.ad.util.AdConfigStore;

/**
 * The ad settings the backend sent in this run (index/config, applied by SettingsLoader). Until they arrive the
 * getters answer null, and the ad code falls back to the stored copy and then to its bundled assets.
 */
public class AdsConfig {
    private static final AdsConfig instance = new AdsConfig();

    private volatile JSONObject rulesConfig;
    private volatile JSONObject loadShowConfig;
    private volatile JSONObject idConfig;
    private volatile String freshUserConfig = "";
    private volatile boolean playGif;

    private AdsConfig() {
    }

    public static AdsConfig getInstance() {
        return instance;
    }

    /**
     * Takes the settings of one index/config answer, keeps the ad parts for this run and stores them for the next
     * (AdConfigStore). A part the answer lacks keeps its current value.
     */
    public synchronized void apply(Context context, JSONObject settings) {
        JSONObject rules = settings.optJSONObject(AdConfigStore.ADS_RULES_CONFIG_KEY);
        if (rules != null) {
            rulesConfig = rules;
            AdConfigStore.saveRulesConfig(context, rules);
        }
        JSONObject loadShow = settings.optJSONObject(AdConfigStore.ADS_LOAD_SHOW_CONFIG_KEY);
        if (loadShow != null) {
            loadShowConfig = loadShow;
            AdConfigStore.saveLoadShowConfig(context, loadShow);
        }
        JSONObject ids = settings.optJSONObject(AdConfigStore.ADS_ID_CONFIG_KEY);
        if (ids != null) {
            idConfig = ids;
            AdConfigStore.saveIdConfig(context, ids);
        }
        if (settings.has("fresh_user_config")) {
            freshUserConfig = settings.optString("fresh_user_config");
        }
        if (settings.has("play_gif")) {
            playGif = settings.optBoolean("play_gif");
        }
    }

    /**
     * The rules config of this run; with fromStore, the stored one when none came in this run.
     */
    public JSONObject getAdsRulesConfig(boolean fromStore) {
        return rulesConfig != null || !fromStore ? rulesConfig : AdConfigStore.getRulesConfig(AppInitializer.getApplication());
    }

    public JSONObject getLoadShowConfig(boolean fromStore) {
        return loadShowConfig != null || !fromStore ? loadShowConfig : AdConfigStore.getLoadShowConfig(AppInitializer.getApplication());
    }

    public JSONObject getAdsIdConfig(boolean fromStore) {
        return idConfig != null || !fromStore ? idConfig : AdConfigStore.getIdConfig(AppInitializer.getApplication());
    }

    /**
     * JSON text {"enable":bool,"limit":n}: how many templates a new user may take without a reward; "" when the
     * backend sent none.
     */
    public String getFreshUserConfig() {
        return freshUserConfig;
    }

    /**
     * Whether the template list plays the animated previews.
     */
    public boolean isPlayGif() {
        return playGif;
    }
}
