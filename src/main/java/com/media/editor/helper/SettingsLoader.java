package com.media.editor.helper;

import android.app.Activity;
import android.content.Context;

import com.badlogic.utils.Logger2;
import com.media.editor.http.ApiRequest;
import com.media.editor.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.AdsConfig;
import app.settings.AutoPromoPolicy;
import co.talmevel.lib.ad.util.AdConfigStore;

/**
 * Asks the backend for the app settings (index/config) at each launch and hands them on: the ad settings to
 * AdsConfig (kept for this run and stored), the rewarded-ad settings and the template-source switch to
 * AdConfigStore, the white list to WhiteListHelper and the promo schedule to AutoPromoPolicy. Without an answer the
 * stored settings of the last run stay in force.
 */
public class SettingsLoader {
    private static final String TAG = "SettingsLoader";
    static final String KEY_TEMPLATE_SERVER_OUT = "template_server_out";
    static final String KEY_REWARDED = "rewarded_config";
    static final String KEY_WHITE_LIST = "white_array";

    private final Context context;

    public SettingsLoader(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public void requestSettings() {
        ApiRequest.getConfig(new HttpCallback() {
            @Override
            public void onResponse(String data) {
                try {
                    applySettings(new JSONObject(data));
                } catch (JSONException e) {
                    Logger2.e(TAG, "settings not readable: " + data, e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.w(TAG, "no settings: " + code + " " + msg);
            }
        });
    }

    void applySettings(JSONObject settings) {
        AdsConfig.getInstance().apply(context, settings);
        if (settings.has(KEY_REWARDED)) {
            AdConfigStore.saveRewardedConfig(context, settings.optString(KEY_REWARDED));
        }
        if (settings.has(KEY_TEMPLATE_SERVER_OUT)) {
            AdConfigStore.putValue(context, KEY_TEMPLATE_SERVER_OUT, settings.optBoolean(KEY_TEMPLATE_SERVER_OUT, true));
        }
        WhiteListHelper.applyWhiteList(settings.optJSONArray(KEY_WHITE_LIST));
        AutoPromoPolicy.applyConfig(context, settings.optString(AutoPromoPolicy.PREF_KEY));
    }
}
