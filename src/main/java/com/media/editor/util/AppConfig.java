package com.media.editor.util;

import android.content.Context;

import com.media.editor.MediaApplication;

public class AppConfig {
    public static final String CLOUD_CONFIG_NAME = "qme_cloud_config";
    // 使用文件存储
    private static final String OPTIMIZED_SIZE_KEY = "KEY_OPTIMIZEDSIZE";
    private static final String LEVEL_2_OUT_1080_P_KEY = "KEY_LEVEL_2_OUT_1080_P";
    public static final String TAIL_HINT_KEY = "KEY_TAIL_HINT_1234";

    public static final String COMPOSE_SPEED_KEY = "compose_speed_optimization";
    public static final String SLIDE_MUSIC_URL_KEY = "slide_music_url";
    public static final String SLIDE_MUSIC_ID_KEY = "slide_music_id";
    public static final String SLIDE_MUSIC_TITLE_KEY = "slide_music_title";
    public static final String SLIDE_MUSIC_DURATION_KEY = "slide_music_duration";

    public static final String TUTORIAL_SWITCH_KEY = "tutorial_switch";

    /**
     * Only true is ever written here, so once this has run, isTailHintShown keeps returning true.
     */
    public static void setTailHintShown(Context context) {
        PrefHelper.putValueToFile(context, CLOUD_CONFIG_NAME, TAIL_HINT_KEY, true);
    }

    /**
     * -100 marks "not yet loaded". The first getter call reads the store (default 1) and keeps the
     * result. A stored -100 cannot be told apart from the marker, so it is re-read on every call.
     */
    private static int level2Out1080p = -100;
    public static int getLevel2Out1080p(){
        if(level2Out1080p == -100) {
            // The (int) cast unboxes the returned Object and needs an Integer; any other stored
            // type throws ClassCastException.
            level2Out1080p = (int) PrefHelper.getValueFromFile(MediaApplication.getAppContext(), CLOUD_CONFIG_NAME, LEVEL_2_OUT_1080_P_KEY, 1);
        }
        return level2Out1080p;
    }
    public static void setLevel2Out1080p(Context context, int level){
        // The cache is set before the write, so getLevel2Out1080p returns the new level at once.
        level2Out1080p = level;
        PrefHelper.putValueToFile(context, CLOUD_CONFIG_NAME, LEVEL_2_OUT_1080_P_KEY, level);
    }

    public static void setOptimizedSize(Context context, int size) {
        PrefHelper.putValueToFile(context, CLOUD_CONFIG_NAME, OPTIMIZED_SIZE_KEY, size);
    }

    /**
     * Same lazy cache as level2Out1080p, with -100 as the marker and 1 as the stored default.
     */
    private static int composeSpeed = -100;
    public static int getComposeSpeed() {
        if(composeSpeed == -100) {
            composeSpeed= (int) PrefHelper.getValueFromFile(MediaApplication.getAppContext(), CLOUD_CONFIG_NAME, COMPOSE_SPEED_KEY, 1);
        }
        return composeSpeed;
    }

    public static void setComposeSpeed(Context context, int speed){
        composeSpeed = speed;
        PrefHelper.putValueToFile(context, CLOUD_CONFIG_NAME, COMPOSE_SPEED_KEY, speed);
    }

    public static void setSlideMusicId(Context context, String musicId) {
        // A null context makes this a silent no-op, unlike the *ToFile setters above, which pass
        // the context on unchecked.
        if (context == null) return;
        PrefHelper.putValue(context, SLIDE_MUSIC_ID_KEY, musicId);
    }

    public static void setSlideMusicUrl(Context context, String musicUrl) {
        if (context == null) return;
        PrefHelper.putValue(context, SLIDE_MUSIC_URL_KEY, musicUrl);
    }

    public static void setSlideMusicTitle(Context context, String musicTitle) {
        if (context == null) return;
        PrefHelper.putValue(context, SLIDE_MUSIC_TITLE_KEY, musicTitle);
    }

    public static void setSlideMusicDuration(Context context, String musicDuration) {
        if (context == null) return;
        PrefHelper.putValue(context, SLIDE_MUSIC_DURATION_KEY, musicDuration);
    }

    public static void setTutorialSwitch(Context context, int tutorialSwitch) {
        if (context == null) return;
        PrefHelper.putValue(context, TUTORIAL_SWITCH_KEY, tutorialSwitch);
    }

    public static String getSlideMusicDuration() {
        // The empty default is passed as an Object; the String cast fails if a non-String was
        // stored under this key.
        return (String) PrefHelper.getValue(MediaApplication.getAppContext(), SLIDE_MUSIC_DURATION_KEY, (Object) "");
    }

    public static String getSlideMusicId() {
        return (String) PrefHelper.getValue(MediaApplication.getAppContext(), SLIDE_MUSIC_ID_KEY, (Object) "");
    }

    public static String getSlideMusicTitle() {
        return (String) PrefHelper.getValue(MediaApplication.getAppContext(), SLIDE_MUSIC_TITLE_KEY, (Object) "");
    }

    public static String getSlideMusicUrl() {
        return (String) PrefHelper.getValue(MediaApplication.getAppContext(), SLIDE_MUSIC_URL_KEY, (Object) "");
    }

    public static boolean isTailHintShown(){
        return (boolean) PrefHelper.getValueFromFile(MediaApplication.getAppContext(), CLOUD_CONFIG_NAME, TAIL_HINT_KEY, false);
    }

    public static int getOptimizedSize() {
        // Not cached, unlike getComposeSpeed: each call reads the store, with a default of 1.
        return (int) PrefHelper.getValueFromFile(MediaApplication.getAppContext(), CLOUD_CONFIG_NAME, OPTIMIZED_SIZE_KEY, 1);
    }

    /**
     * 教程开关，值为 1 时开启。
     */
    public static boolean isTutorialOn() {
        // Reads the unnamed store that setTutorialSwitch writes to; a missing key defaults to 0,
        // so the tutorial stays off until 1 is written.
        return (int) PrefHelper.getValue(MediaApplication.getAppContext(), TUTORIAL_SWITCH_KEY, 0) == 1;
    }

    public static boolean isFeatureOff() {
        return false;
    }

    public static boolean isFeatureOn() {
        return true;
    }

    public static int getMaxLevel() {
        return 2;
    }
}
