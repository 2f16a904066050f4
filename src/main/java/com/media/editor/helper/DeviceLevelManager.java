/*
 * Holds the device's capability flags and level as a lazily created singleton. loadFromLocal fills
 * the fields from FeatureFlags and, when the editor panel's device.level setting is "1", forces
 * every flag on and sets debugForced. fetchRemoteLevel sends the model and URL-encoded CPU name
 * through ApiRequest with a SettingsResponseHandler bound to this instance. parseJson applies a
 * JSON reply and writes a changed profile, bitrate mode, output level or device level back to
 * FeatureFlags. Calling loadFromLocal before parseJson matters, since parseJson reads debugForced
 * to override the server's level.
 */
package com.media.editor.helper;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.http.ApiRequest;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PrefHelper;
import com.qihoo.qme.biz.EditorManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceLevelManager {

    private static DeviceLevelManager instance;
    boolean supportHardDecode = false;
    boolean supportSoftDecode = true;
    boolean supportEncode = true;
    boolean supportHighQuality = true;

    /**
     * Starts at 2 until loadFromLocal or parseJson replaces it; the forced and YUV paths use level
     * 1.
     */
    int deviceLevel = 2;
    /**
     * Set only by loadFromLocal when device.level is "1"; once true, parseJson forces level 1 on
     * every later reply.
     */
    boolean debugForced = false;
    //支持的编码方式
    private int supportProfile = 0;
    //支持的码率模式
    private int supportCbr = 0;
    //最大支持的编码等级
    private int supportOutLevel = 0;

    public static final int DEFAULT_PROFILE = 2;

    private DeviceLevelManager() {

    }

    /**
     * Checks instance again inside the class lock so a thread that waited on the lock reuses the
     * instance the first thread built.
     */
    public static DeviceLevelManager getInstance() {
        if (instance == null) {
            synchronized (DeviceLevelManager.class) {
                if (instance == null) {
                    instance = new DeviceLevelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 1 whenever ImageUtils reports the YUV library for the app context, ignoring the
     * stored level; otherwise the level set by loadFromLocal or parseJson, or 2 before either
     * runs.
     */
    public int getLevel() {
        //yuv加速的，设置为高配版
        if (ImageUtils.hasYuvLib(MediaApplication.getAppContext())) {
            return 1;
        }
        return deviceLevel;
    }

    public boolean isHardDecodeSupported() {
        return supportHighQuality;
    }

    public boolean isSoftDecodeSupported() {
        return supportSoftDecode;
    }


    public void loadFromLocal() {

        supportHardDecode = FeatureFlags.getSupport1080p(MediaApplication.getAppContext());
        supportSoftDecode = FeatureFlags.getSupportPic(MediaApplication.getAppContext());
        supportEncode = FeatureFlags.getSupportHardDecode(MediaApplication.getAppContext());
        supportHighQuality = FeatureFlags.getSupportPip(MediaApplication.getAppContext());
        deviceLevel = FeatureFlags.getSupportLevel(MediaApplication.getAppContext());
        //profile
        supportProfile = FeatureFlags.getSupportProfile(MediaApplication.getAppContext());
        //支持的码率模式
        supportCbr = FeatureFlags.getKeySupportCbr(MediaApplication.getAppContext());
        supportOutLevel = FeatureFlags.getKeySupportOutLevel(MediaApplication.getAppContext());
        //配置项 device.level 为 1 时全部强制开启
        boolean device_level = EditorManager.getInstance().getPanel().getString("device.level", "0").equals("1");

        Logger2.i("wjw02", "DeviceLevelInfoManager-loadFromLocal-supportProfile->" + supportProfile +
                "-supportCBR->" + supportCbr +
                "-supportOutLevel->" + supportOutLevel +
                "-device_level->" + device_level);

        // The override runs after the FeatureFlags reads so it wins over the stored values.
        if (device_level) {
            deviceLevel = 1;
            supportHardDecode = true;
            supportSoftDecode = true;
            supportEncode = true;
            supportHighQuality = true;
            debugForced = true;
        }

        editor_context.getInstance().onUnmounted();
    }


    public void fetchRemoteLevel() {
        String cpu_encoded = "";
        try {
            // If encoding throws, cpu_encoded stays empty and the request still goes out with an
            // empty CPU field.
            cpu_encoded = URLEncoder.encode(DeviceInfo.getCpuHardware(MediaApplication.getAppContext()), "UTF-8");
            Logger2.d("DeviceLevel", "cpu = " + DeviceInfo.getCpuHardware(MediaApplication.getAppContext()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiRequest.getSocLevelInfo(DeviceInfo.getEncodedModel(), cpu_encoded, new SettingsResponseHandler(this));
    }

    public boolean isDebugForced() {
        return debugForced;
    }

    final void parseJson(final String json) {
        try {
            JSONObject jo = new JSONObject(json);

            // Each setting has its own try block, so an error in one still lets the later ones
            // apply.
            try {
                // optInt yields 0 when the key is missing or not numeric, so a reply without
                // profile stores 0 over a nonzero saved profile; cbr and outlevel behave the same
                // way.
                int profile = jo.optInt("profile");
                Logger2.i("wjw02", "DeviceLevelInfoManager-parseJson-profile->" + profile +
                        "-supportProfile->" + supportProfile);
                // FeatureFlags is written only when the value differs, so a repeated reply causes
                // no write.
                if (profile != supportProfile) {
                    supportProfile = profile;
                    FeatureFlags.setSupportProfile(MediaApplication.getAppContext(), supportProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //支持的码率模式
                int cbr = jo.optInt("cbr");
                Logger2.i("wjw02", "DeviceLevelInfoManager-parseJson-cbr->" + cbr +
                        "-supportCBR->" + supportCbr);
                if (cbr != supportCbr) {
                    supportCbr = cbr;
                    FeatureFlags.setKeySupportCbr(MediaApplication.getAppContext(), supportCbr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int OutLevel = jo.optInt("outlevel");
                Logger2.i("wjw02", "DeviceLevelInfoManager-parseJson-OutLevel->" + OutLevel +
                        "-supportCBR->" + supportCbr);
                if (OutLevel != supportOutLevel) {
                    supportOutLevel = OutLevel;
                    FeatureFlags.setKeySupportOutLevel(MediaApplication.getAppContext(), supportOutLevel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            int level = jo.optInt("level");

            Logger2.i("wjw02", "DeviceLevelInfoManager-parseJson-01-level->" + level
                    + "-is_debug_1->" + debugForced
            );

            jo.optInt("level");

            // With debugForced the server level is replaced by 1 before the branches below, so
            // hard decode ends up true.
            if (debugForced) {
                level = 1;
                deviceLevel = 1;
                supportHardDecode = true;
                supportSoftDecode = true;
                supportEncode = true;
                supportHighQuality = true;
            }
            // Example: {"level":3} without the override clears hard and soft decode and saves 3; a
            // missing level reads as 0 and takes the else branch, enabling hard decode. Soft
            // decode is never set back to true here.
            if (level == 2) {
                supportHardDecode = false;
            } else if (level == 3) {
                supportHardDecode = false;
                supportSoftDecode = false;
            } else {
                supportHardDecode = true;
            }
            // Under the override deviceLevel already equals 1, so nothing is saved then.
            if (level != deviceLevel) {
                deviceLevel = level;
                //保存level
                FeatureFlags.setSupportLevel(MediaApplication.getAppContext(), deviceLevel);
            }
            // Entries "1" and "2" clear supportEncode and supportHighQuality; this runs after the
            // override, so they apply even when debugForced is set. A missing array skips the
            // loop.
            JSONArray weakness = jo.optJSONArray("weakness");
            for (int i = 0; weakness != null && i < weakness.length(); i++) {
                String ss = weakness.optString(i);
                if ("1".equals(ss)) {
                    supportEncode = false;
                }
                if ("2".equals(ss)) {
                    supportHighQuality = false;
                }
            }

            try {
                int type_decode = jo.optInt("type_decode");
                // Stored under KEY_IS_SOFT_DECODE on every reply, as 0 when the key is absent.
                PrefHelper.putValue(MediaApplication.getAppContext(), "KEY_IS_SOFT_DECODE", type_decode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
