/*
 * Typed getters and setters over PrefHelper for device capability flags and one-time guide flags.
 * Each getter casts the stored Object to boolean or int and gives PrefHelper a default for when
 * nothing is stored. Keys come from the string constants, except show_rough_guide, which is a
 * literal. The only link between flags is setShowRoughGuide, which also turns the scan overview
 * guide off whenever it is set to false.
 */
package com.media.editor.helper;

import android.content.Context;

import com.media.editor.util.PrefHelper;

public class FeatureFlags {
    /**
     * Keys are saved verbatim, so changing any of these strings leaves values already stored under
     * the old key unread.
     */
    public static final String keySupportOutLevel = "KEY_SUPPORT_OutLevel";
    public static final String keySupportCbr = "KEY_SUPPORT_CBR";
    public static final String supportLevel = "support_level";
    public static final String supportProfile = "support_profile";
    public static final String recordGuide = "record_guide";
    public static final String support1080p = "support_1080p";
    public static final String scanGuideOverview = "scan_guide_overview";
    public static final String scanGuideSelect = "scan_guide_select";
    public static final String scanGuideNext = "scan_guide_next";
    public static final String supportPic = "support_pic";
    public static final String supportHardDecode = "support_hard_decode";
    public static final String supportPip = "support_pip";
    public static final String keyAnZanHint = "KEY_AnZanHint";
    public static final String supportRoughPreview = "support_720preview";

    public static void setRecordGuide(Context c, boolean value) {
        PrefHelper.putValue(c, recordGuide, value);
    }

    public static boolean getRecordGuide(Context c) {
        // The unboxing cast needs the stored value to be a Boolean, as the setter writes it; a
        // value of another type under the same key would throw ClassCastException.
        return (boolean) PrefHelper.getValue(c, recordGuide, true);
    }

    public static void setSupportProfile(Context c, int value) {
        PrefHelper.putValue(c, supportProfile, value);
    }

    public static int getSupportProfile(Context c) {
        // Profile defaults to 0, while support level below defaults to 2.
        return (int) PrefHelper.getValue(c, supportProfile, 0);
    }

    public static void setSupportLevel(Context c, int value) {
        PrefHelper.putValue(c, supportLevel, value);
    }

    public static int getSupportLevel(Context c) {
        // With nothing stored the level reads 2; CBR and out-level, like profile, read 0.
        return (int) PrefHelper.getValue(c, supportLevel, 2);
    }

    public static void setKeySupportCbr(Context c, int value) {
        PrefHelper.putValue(c, keySupportCbr, value);
    }

    public static int getKeySupportCbr(Context c) {
        return (int) PrefHelper.getValue(c, keySupportCbr, 0);
    }

    public static void setKeySupportOutLevel(Context c, int value) {
        PrefHelper.putValue(c, keySupportOutLevel, value);
    }

    public static int getKeySupportOutLevel(Context c) {
        return (int) PrefHelper.getValue(c, keySupportOutLevel, 0);
    }

    public static void setShowRoughGuide(Context c, boolean value) {
        // Turning the rough guide off also turns the scan overview guide off; turning it on leaves
        // that flag alone. The overview is read first so an already false value is not written
        // again.
        PrefHelper.putValue(c, "show_rough_guide", value);
        if (value == false) {
            if (getScanGuideOverview(c)) {
                setScanGuideOverview(c, false);
            }
        }
    }

    public static boolean getShowRoughGuide(Context c) {
        // Reads true until set, like every guide flag here.
        return (boolean) PrefHelper.getValue(c, "show_rough_guide", true);
    }

    public static void setScanGuideNext(Context c, boolean value) {
        PrefHelper.putValue(c, scanGuideNext, value);
    }

    public static boolean getScanGuideNext(Context c) {
        return (boolean) PrefHelper.getValue(c, scanGuideNext, true);
    }

    public static void setScanGuideOverview(Context c, boolean value) {
        PrefHelper.putValue(c, scanGuideOverview, value);
    }

    public static boolean getScanGuideOverview(Context c) {
        return (boolean) PrefHelper.getValue(c, scanGuideOverview, true);
    }

    public static void setScanGuideSelect(Context c, boolean value) {
        PrefHelper.putValue(c, scanGuideSelect, value);
    }

    public static boolean getScanGuideSelect(Context c) {
        return (boolean) PrefHelper.getValue(c, scanGuideSelect, true);
    }

    public static void setSupport1080p(Context c, boolean value) {
        PrefHelper.putValue(c, support1080p, value);
    }

    public static boolean getSupport1080p(Context c) {
        // 1080p support reads false until set, whereas picture, PIP and hard decode read true.
        return (boolean) PrefHelper.getValue(c, support1080p, false);
    }

    public static void setSupportPic(Context c, boolean value) {
        PrefHelper.putValue(c, supportPic, value);
    }

    public static boolean getSupportPic(Context c) {
        return (boolean) PrefHelper.getValue(c, supportPic, true);
    }

    public static void setSupportPip(Context c, boolean value) {
        PrefHelper.putValue(c, supportPip, value);
    }

    public static boolean getSupportPip(Context c) {
        return (boolean) PrefHelper.getValue(c, supportPip, true);
    }

    public static void setSupportHardDecode(Context c, boolean value) {
        PrefHelper.putValue(c, supportHardDecode, value);
    }

    public static boolean getSupportHardDecode(Context c) {
        return (boolean) PrefHelper.getValue(c, supportHardDecode, true);
    }


    public static void setAnZanHint(Context c, boolean value) {
        PrefHelper.putValue(c, keyAnZanHint, value);
    }

    public static boolean getAnZanHint(Context c) {
        // This hint flag, unlike the guide flags, reads false until set.
        return (boolean) PrefHelper.getValue(c, keyAnZanHint, false);
    }

    public static void setSupportRoughPreview(Context c, boolean value) {
        PrefHelper.putValue(c, supportRoughPreview, value);
    }

    public static boolean getSupportRoughPreview(Context c) {
        // Rough preview reads false until set; its key is support_720preview.
        return (boolean) PrefHelper.getValue(c, supportRoughPreview, false);
    }
}
