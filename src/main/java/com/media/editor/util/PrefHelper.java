/*
 * Holds the string keys under which the app persists small settings and flags, plus static helpers
 * that read, write and remove values in a named store. getValue and putValue are bound to the
 * QME_DATA_PREF file, while the FromFile variants take any file name. Reads and writes go through
 * AdConfigStore's nested-value calls, and removal goes through the KeyValueStore singleton. Values
 * travel as Object, so callers must cast a read result to the type they stored.
 */
package com.media.editor.util;

import app.settings.KeyValueStore;

import android.content.Context;

import co.talmevel.lib.ad.util.AdConfigStore;

public class PrefHelper {

    /**
     * Each constant is the literal key written to storage. Changing a string leaves data saved
     * under the old one unreachable, and two constants sharing a string would read and write the
     * same entry.
     */
    public static final String PROJECT_INDEX_KEY = "project_index";
    public static final String PROJECT_HAS_NEW_KEY = "project_has_new";
    public static final String PROJECT_TEMPLATE_HAS_NEW_KEY = "project_template_has_new";
    public static final String FILE_EFFECT_CHANGE_KEY = "file_effect_change";
    public static final String NATIVE_VERSION_KEY = "native_version";
    public static final String TOOL_NEW_SIGN_KEY = "tool_new_sign";
    public static final String TOOL_INTERCEPTION_NEW_KEY = "tool_interception_new";
    public static final String TOOL_GIF_MAKER_NEW_KEY = "tool_gif_maker_new";
    public static final String TOOL_SPEED_NEW_KEY = "tool_speed_new";
    public static final String TOOL_SPLIT_SCREEN_NEW_KEY = "KEY_TOOL_SPLIT_SCREEN_NEW";
    public static final String STOCK_GUIDE_KEY = "KEY_STOCK_GUIDE";
    public static final String TODAY_SHOW_PROPAGE_KEY = "KEY_IS_TODAY_SHOWPROPAGE";
    public static final String PIP_NEW_KEY = "KEY_IS_PIP_NEW";
    public static final String TEMPLATE_DOWNLOAD_NUM_KEY = "KEY_TEMPLATE_DOWNLOAD_NUM";
    public static final String DISMISS_MAKE_TEMPLATE_KEY = "dismiss_make_template";
    public static final String MY_TEMPLATE_FILE_KEY = "file_my_template";
    public static final String WHITE_ARRAY_KEY = "white_array";
    public static final String SMALL_SETTINGS_KEY = "small_settings";
    /**
     * This constant names the storage file used by getValue and putValue, rather than a key inside
     * it.
     */
    public static final String QME_DATA_PREF = "qme_data";
    public static final String FIRST_BOOT_FLAG = "first_boot_20180815";
    public static final String SHOW_ROUGH_GUIDE_FLAG = "show_rough_guide";
    public static final String SHOW_VIDEO_ALBUM_GUIDE_FLAG = "show_video_album_guide";
    public static final String SHOW_VIDEO_SPLIT_GUIDE_FLAG = "show_video_split_guide";
    public static final String SHOW_XF_GUIDE_KEY = "key_show_xf_guide";
    public static final String USE_TEST_SERVER_KEY = "use_test_server";
    public static final String COURSE_START_TIME_KEY = "KEY_COURSE_START_TIME";
    public static final String KEYBOARD_HEIGHT_KEY = "key_keyboard_height";

    public static final String RECORD_SHOW_GUIDE_KEY = "KEY_RECORD_SHOW_GUIDE";
    public static final String VERSION_CODE_KEY = "KEY_VERSIONCODE";
    public static final String MARKET_KEY = "KEY_MARKET";
    public static final String SHARE_APP_KEY = "KEY_SHARE_APP";
    public static final String GAME_TO_EDIT_KEY = "KEY_ACTIVITY_GAME_TO_EDIT";
    public static final String QA_DEBUG_MODE_KEY = "KEY_QA_DEBUG_MODE";
    public static final String VER_CODE_KEY = "KEY_VERCODE";
    public static final String WATERMARK_KEY = "KEY_ACTIVITY_WATERMARK";
    public static final String SOFT_DECODE_KEY = "KEY_IS_SOFT_DECODE";
    public static final String EXTRACT_VIDEO_TIP_KEY = "KEY_EXTRACT_VIDEO_TIP";
    public static final String NORMAL_CUTTO_LIST_KEY = "KEY_NORMAL_CUTTO_LIST";
    public static final String FIRST_INSTALL_KEY = "KEY_APP__First_INstall_201908231150";
    public static final String COMPOSE_VIP_PAGE_SHOW_KEY = "KEY_COMPOSE_VIPPAGE_SHOW";
    public static final String DEAL_START_SWAP_HINT_KEY = "KEY_DEAL_START_SWAP_HINT_210315";
    public static final String LONG_PRESS_SWAP_HINT_KEY = "KEY_LONG_PRESS_SWAP_HINT_210319";
    public static final String WATERMARK_VIP_KEY = "key_watermark_vip";
    public static final String PROJECT_SMALL_CHANGE_KEY = "project_small_change";

    public static Object getValue(Context context, String key, Object defValue) {
        // Shortcut for getValueFromFile on the QME_DATA_PREF file, passing defValue through
        // unchanged.
        return getValueFromFile(context, QME_DATA_PREF, key, defValue);
    }

    public static void putValue(Context context, String key, Object value) {
        putValueToFile(context, QME_DATA_PREF, key, value);
    }

    public static Object getValueFromFile(Context context, String fileName, String key, Object defValue) {
        // There is no null check on context here, unlike the write and remove helpers, so a null
        // context is passed on to AdConfigStore as is.
        return AdConfigStore.getNestedValue(context, fileName, key, defValue);
    }

    public static void putValueToFile(Context context, String fileName, String key, Object value) {
        // A null value is dropped rather than stored, so null cannot be used to clear an entry;
        // call removeValueFromFile for that. A null context is also ignored.
        if (context == null || value == null) {
            return;
        }

        AdConfigStore.putNestedValue(context, fileName, key, value);
    }

    public static void removeValueFromFile(Context context, String fileName, String key) {
        if (context == null) {
            return;
        }

        // Deletes the key from fileName through the KeyValueStore singleton, under the same file
        // and key names that the reads and writes use.
        KeyValueStore.getInstance().removeValue(context, fileName, key);
    }

}
