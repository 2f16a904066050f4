package app.bootstrap;

import android.content.Context;

import com.badlogic.utils.Logger2;
import com.media.editor.core.StatsFacade;
import com.media.editor.util.DeviceInfo;

import java.util.HashMap;

/**
 * The statistics delegate that StatsFacade forwards to. No analytics service is linked in, so events end in the
 * log (tag "stat"); the ids it answers are the device's signature, the id the app reports itself by.
 */
class StatHelper implements StatsFacade.StatsDelegate {
    private static final String TAG = "stat";

    private void log(String kind, String event, Object value) {
        Logger2.i(TAG, kind + " " + event + (value != null ? " " + value : ""));
    }

    @Override
    public void logEventLabel(Context context, String event) {
        log("label", event, null);
    }

    @Override
    public void logCount(Context context, String event) {
        log("count", event, null);
    }

    @Override
    public void logEvent(Context context, String event) {
        log("event", event, null);
    }

    @Override
    public void logValue(Context context, String event, int value) {
        log("value", event, value);
    }

    @Override
    public void logError(Context context, String event) {
        log("error", event, null);
    }

    @Override
    public void logPage(Context context, String pageName) {
        log("page", pageName, null);
    }

    /**
     * StatsFacade.onResume tells here that a screen came to the front.
     */
    @Override
    public void onResume(Context context) {
        log("resume", context.getClass().getSimpleName(), null);
    }

    /**
     * StatsFacade.getUserId asks here: the id of this device.
     */
    @Override
    public String getUserId(Context context) {
        return DeviceInfo.getDeviceSignature(context);
    }

    /**
     * StatsFacade.getChannel asks here: the id the backend calls the machine id ("mid").
     */
    @Override
    public String getChannel(Context context) {
        return DeviceInfo.getDeviceSignature(context);
    }

    @Override
    public void onPause(Context context) {
        log("pause", context.getClass().getSimpleName(), null);
    }

    @Override
    public void logEventMap(Context context, String logEventName, HashMap<String, String> map) {
        log("event", logEventName, map);
    }

    @Override
    public void logEventKv(Context pCtx, String logEventName, String key) {
        log("event", logEventName, key);
    }

    @Override
    public void logStart(Context context, String event) {
        log("start", event, null);
    }

    /**
     * No remote configuration service: every key has its default.
     */
    @Override
    public String getConfig(String key, String def) {
        return def;
    }
}
