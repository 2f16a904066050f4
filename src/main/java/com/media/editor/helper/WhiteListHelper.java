/*
 * Decides whether this install's channel, from StatsFacade, is on a whitelist held as a JSON array
 * of strings. applyWhiteList saves a non-empty array to the "small_settings" preferences under
 * "white_array" and checks it right away, while loadWhiteList checks the saved copy. Both only
 * ever set whiteListed to true; neither clears it.
 */
package com.media.editor.helper;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.core.StatsFacade;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.SharedPrefsUtils;
import com.media.editor.util.TemplateLogger;

import org.json.JSONArray;
import org.json.JSONException;

import common.event.EventBusHelper;

public class WhiteListHelper {


    /**
     * 白名单开启
     * <p>
     * 白名单开关
     */
    public static boolean whiteListed = false;

    public static void applyWhiteList(JSONArray array) {

        // A null or empty array keeps the previously saved list.
        if(array!=null && array.length() > 0) {

            SharedPrefsUtils.putPreference(MediaApplication.getAppContext(), "small_settings", "white_array", array.toString());
            String channelName = StatsFacade.getChannel(MediaApplication.getAppContext());
            for(int j=0;j<array.length();j++) {
                 if(TextUtils.equals(array.optString(j), channelName)) {
                      WhiteListHelper.whiteListed = true;
                      // A ShowEvent is posted for each matching entry, so duplicates post it more
                      // than once.
                      EventBusHelper.post(new EventbusEvents.ShowEvent());
                }
            }
        }
        // This turns the flag on whatever the list holds, even when array is null.
        if (ImageUtils.isSupported(true)) {
            WhiteListHelper.whiteListed = true;
        }
    }


    public static void loadWhiteList() {
        String array = (String) SharedPrefsUtils.getPreference(MediaApplication.getAppContext(), "small_settings", "white_array", "");
        TemplateLogger.logFormatted("kcc", "jsonArray is %s", array);
        if(array!=null) {
             JSONArray jsonArray;
             try {
                 jsonArray = new JSONArray(array);
                 String channelName = StatsFacade.getChannel(MediaApplication.getAppContext());
                 for(int i=0;i<jsonArray.length();i++) {
                     if(TextUtils.equals(jsonArray.optString(i), channelName)) {
                          WhiteListHelper.whiteListed = true;
                     }
                 }
            } catch (JSONException e) {
                 return;
            }
       }
    }
}
