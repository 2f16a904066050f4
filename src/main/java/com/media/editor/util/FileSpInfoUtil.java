/*
 * Keeps string values for sticker animations, their classifications and effects in one store named
 * "file_info" through AdConfigStore and the application context. Each setter and getter pair
 * prefixes the caller's key with its own constant so the groups share the store, and clear wipes
 * it and deletes its SharedPreferences files.
 */
package com.media.editor.util;

import co.talmevel.lib.ad.util.AdConfigStore;

import com.media.editor.MediaApplication;

import java.io.File;

//文件信息
public class FileSpInfoUtil {
    private static final String TAG = "FileSpInfoUtils";
    private static final String SP_FILE_NAME = "file_info";

    private static final String KEY_STICKER_ANIMATION_PREFIX = "key_file_sticker_animation_";

    /**
     * This prefix begins with the sticker-animation prefix, so setStickerAnimation("classify_a",
     * v) and setStickerAnimationClassify("a", v) write the same stored key.
     */
    private static final String KEY_STICKER_ANIMATION_CLASSIFY_PREFIX = "key_file_sticker_animation_classify_";

    private static final String KEY_EFFECT_PREFIX = "key_file_effect_";


    private static FileSpInfoUtil instance;

    /**
     * Lazily creates one shared instance with a second null check inside a class-level lock; the
     * object holds no state of its own.
     */
    public static FileSpInfoUtil getInstance() {
        if (instance == null) {
            synchronized (FileSpInfoUtil.class) {
                if (instance == null) {
                    instance = new FileSpInfoUtil();
                }
            }
        }
        return instance;
    }

    public void clear() {
        AdConfigStore.removeValue(MediaApplication.getAppContext(), SP_FILE_NAME);
        // The parent of the cache dir is the app's data dir, where Android keeps SharedPreferences
        // XML files; the .bak file is the backup copy Android writes beside them, and File.delete
        // just returns false if either is absent.
        String cachePath = MediaApplication.getAppContext().getCacheDir().getParent() + "/shared_prefs/";
        try {
            new File(cachePath, SP_FILE_NAME + ".xml").delete();
            new File(cachePath, SP_FILE_NAME + ".xml.bak").delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setStickerAnimation(String key, String value) {
        key = KEY_STICKER_ANIMATION_PREFIX + key;
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, key, value);
    }

    public String getStickerAnimation(String key) {
        key = KEY_STICKER_ANIMATION_PREFIX + key;
        // Passes "" as the default, and the cast relies on the value under this key being a
        // String, as the matching setter stores.
        return (String) AdConfigStore.getNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, key, "");
    }


    public void setEffect(String key, String value) {
        key = KEY_EFFECT_PREFIX + key;
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, key, value);
    }

    public String getEffect(String key) {
        key = KEY_EFFECT_PREFIX + key;
        return (String) AdConfigStore.getNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, key, "");
    }



    public void setStickerAnimationClassify(String key, String value) {
        key = KEY_STICKER_ANIMATION_CLASSIFY_PREFIX + key;
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, key, value);
    }

    public String getStickerAnimationClassify(String key) {
        key = KEY_STICKER_ANIMATION_CLASSIFY_PREFIX + key;
        return (String) AdConfigStore.getNestedValue(MediaApplication.getAppContext(), SP_FILE_NAME, key, "");
    }





}
