/*
 * Decides whether one-time usage guides should appear by keeping one boolean per guide in a nested
 * group of AdConfigStore, and every read passes true as the default. The is*GuideNeeded checks go
 * through isGuideNeeded first, which filters keys by MainActivity.currentEntryType, and read the
 * stored flag only after that. The reset* methods and resetGuide write false to retire a guide,
 * while the setFirst* methods write whatever value they are given. Alongside the stored flags,
 * public static booleans hold in-process guide state that callers read and write directly; the
 * singleton from getInstance has no fields of its own.
 */
package com.media.editor.util;

import android.text.TextUtils;

import co.talmevel.lib.ad.util.AdConfigStore;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.material.bean.EntryTypeEnum;

import common.event.EventBusHelper;

public class GuideSpInfoUtils {
    private static final String TAG = "GuideSpInfoUtils";
    /**
     * Set to true by setGuidesDismissed and never cleared by this class, so it lasts for the life
     * of the process.
     */
    public static boolean guidesDismissed;
    public static boolean guideChecked;
    /**
     * transientGuideShowing, transientGuidePending and transientGuideActive are cleared together
     * by resetTransientGuideFlags; nothing in this class sets them to true.
     */
    public static boolean transientGuideShowing;
    public static boolean transientGuidePending;
    /**
     * Created lazily by getInstance; the object holds no instance state, so it only groups the
     * methods that work on the shared store.
     */
    private static GuideSpInfoUtils instance;
    /**
     * Name of the nested group inside AdConfigStore under which every key of this class is read
     * and written.
     */
    private final static String GUIDE_SP_NAME = "guide_info";
    public static boolean transientGuideActive;
    public static boolean guideOverlayShown;
    public static boolean guidePopupShown;
    /**
     * In-memory flags set by the start and the editor: guideFlagC is set when a new edit starts from a home tool
     * (the next EditFragment takes it once); guideFlagB when music was added (the music track shows its mute guide
     * once); guideFlagA, guideFlagW, guideFlagY, hasSplit, recordFinished and uploadCourseFlag record that a step
     * happened in this process.
     */
    public static boolean guideFlagA;
    public static boolean guideFlagB;
    public static boolean guideFlagC;
    public static boolean guideFlagW;
    public static boolean guideFlagY;
    public static boolean hasSplit;
    public static boolean recordFinished;
    public static boolean uploadCourseFlag;
    /**
     * The CACHE_KEY_FIRST_* keys are read by the isFirst* methods and written by the setFirst*
     * methods, resetHomeGuide and resetOfficialCourseVideo.
     */
    private static final String CACHE_KEY_FIRST_HOME_GUIDE = "cache_key_first_home_guide";
    private static final String CACHE_KEY_FIRST_CREATE_PROJECT = "cache_key_first_create_project";
    private static final String CACHE_KEY_FIRST_ADD_TRANSFER = "cache_key_first_add_transfer";
    private static final String CACHE_KEY_FIRST_CHANGE_POSITION = "cache_key_first_change_position";
    private static final String CACHE_KEY_FIRST_FINGER_SCALE_AXIS = "cache_key_first_finger_scale_axis";
    private static final String CACHE_KEY_FIRST_MATERIAL_FINGER_SCALE = "cache_key_first_material_finger_scale";
    private static final String CACHE_KEY_FIRST_BACK_MAIN_TOOLBAR = "cache_key_first_back_main_toolbar";
    private static final String CACHE_KEY_FIRST_MUSIC_MUTE = "cache_key_first_music_mute";
    private static final String CACHE_KEY_FIRST_SELECT_DELETE = "cache_key_first_select_delete";
    private static final String CACHE_KEY_FIRST_SHOW_OFFICIAL_COURSE_VIDEO = "cache_key_first_show_official_course_video";
    /**
     * The KEY_GUIDE_* keys are the names isGuideNeeded compares against, so a new guide key also
     * needs a branch there, or its check passes only for VIDEO entries.
     */
    private final static String KEY_GUIDE_MATERIAL_SELECT = "key_guide_material_select";
    private final static String KEY_GUIDE_CLICK_MATERIAL_EDIT = "key_guide_click_material_edit";
    private final static String KEY_GUIDE_SWIPE_FILTER = "key_guide_swipe_filter";
    private final static String KEY_GUIDE_ADD_TRANSFER = "key_guide_add_transfer";
    private final static String KEY_GUIDE_CLIP_CHANGE_POS = "key_guide_clip_change_pos";
    private final static String KEY_GUIDE_CLIP_TRIM = "key_guide_clip_trim";
    private final static String KEY_GUIDE_EDIT_PAGE = "key_guide_edit_page";
    private final static String KEY_GUIDE_DOUBLE_TAP_SPEED = "key_guide_double_tap_speed";
    private final static String KEY_GUIDE_TEXT_TRIM = "key_guide_text_trim";
    private final static String KEY_GUIDE_DOUBLE_TAP_REVERT = "key_guide_double_tap_revert";

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static GuideSpInfoUtils getInstance() {
        if (instance == null) {
            synchronized (GuideSpInfoUtils.class) {
                if (instance == null) {
                    instance = new GuideSpInfoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Writing false retires the guide, so isClickMaterialEditGuideNeeded returns false from then
     * on whatever the entry type; the other reset*Guide methods do the same for their own key.
     */
    public void resetClickMaterialEditGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_CLICK_MATERIAL_EDIT, false);
    }

    public void resetClipChangePosGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_CLIP_CHANGE_POS, false);
    }

    public void resetClipTrimGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_CLIP_TRIM, false);
    }

    public void resetDoubleTapRevertGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_DOUBLE_TAP_REVERT, false);
    }

    public void resetDoubleTapSpeedGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_DOUBLE_TAP_SPEED, false);
    }

    public void resetEditPageGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_EDIT_PAGE, false);
    }

    public void resetMaterialSelectGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_MATERIAL_SELECT, false);
    }

    public void resetSwipeFilterGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_SWIPE_FILTER, false);
    }

    public void resetTextTrimGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_TEXT_TRIM, false);
    }

    /**
     * Unlike the other isFirst* methods, this returns the stored value: true until resetHomeGuide
     * writes false. The cast unboxes to boolean, so a non-Boolean value stored under this key
     * would throw ClassCastException.
     */
    public boolean isFirstHomeGuide() {
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_HOME_GUIDE, true);
    }

    /**
     * Stores the given value as is, so passing true re-arms the flag; the setFirst* methods below
     * work the same way with their own keys.
     */
    public void setFirstChangePosition(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_CHANGE_POSITION, model);
    }

    public boolean isFirstChangePosition() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_CHANGE_POSITION, true)).booleanValue();
        return false;
    }

    public boolean isFirstCreateProject() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_CREATE_PROJECT, true)).booleanValue();
        return false;
    }

    public boolean isFirstFingerScaleAxis() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_FINGER_SCALE_AXIS, true)).booleanValue();
        return false;
    }

    public boolean isFirstMaterialFingerScale() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_MATERIAL_FINGER_SCALE, true)).booleanValue();
        return false;
    }

    public void setFirstAddTransfer(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_ADD_TRANSFER, model);
    }

    public void setFirstCreateProject(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_CREATE_PROJECT, model);
    }

    public boolean isFirstAddTransfer() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_ADD_TRANSFER, true)).booleanValue();
        return false;
    }

    public boolean isFirstOfficialCourseVideo() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_SHOW_OFFICIAL_COURSE_VIDEO, true)).booleanValue();
        return false;
    }

    /**
     * Two gates in order: the entry-type filter, then the stored flag with a default of true. For
     * example, with a VIDEOMERGE entry and nothing stored this returns true, after
     * resetAddTransferGuide it returns false, and with a PIC entry it returns false without
     * reading the store.
     */
    public boolean isAddTransferGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_ADD_TRANSFER)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_ADD_TRANSFER, true);
    }

    /**
     * The gate is checked first, so this key passes only for VIDEO entries even when the stored
     * value is true.
     */
    public boolean isClickMaterialEditGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_CLICK_MATERIAL_EDIT)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_CLICK_MATERIAL_EDIT, true);
    }

    /**
     * Passes the entry-type gate for VIDEO and VIDEOMERGE entries.
     */
    public boolean isClipChangePosGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_CLIP_CHANGE_POS)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_CLIP_CHANGE_POS, true);
    }

    /**
     * Clip trim passes the entry-type gate only for VIDEO entries, since no other branch of
     * isGuideNeeded names this key.
     */
    public boolean isClipTrimGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_CLIP_TRIM)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_CLIP_TRIM, true);
    }

    public boolean isDoubleTapRevertGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_DOUBLE_TAP_REVERT)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_DOUBLE_TAP_REVERT, true);
    }

    public boolean isDoubleTapSpeedGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_DOUBLE_TAP_SPEED)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_DOUBLE_TAP_SPEED, true);
    }

    public boolean isEditPageGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_EDIT_PAGE)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_EDIT_PAGE, true);
    }

    public boolean isMaterialSelectGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_MATERIAL_SELECT)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_MATERIAL_SELECT, true);
    }

    /**
     * Passes the entry-type gate for VIDEO and FILTER entries.
     */
    public boolean isSwipeFilterGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_SWIPE_FILTER)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_SWIPE_FILTER, true);
    }

    /**
     * This is the only key the gate accepts for TEXT entries and the one key it rejects for VIDEO
     * entries.
     */
    public boolean isTextTrimGuideNeeded() {
        if (!isGuideNeeded(KEY_GUIDE_TEXT_TRIM)) {
            return false;
        }
        return (boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_TEXT_TRIM, true);
    }

    /**
     * Clears only the three transient flags; guidesDismissed and the other static flags keep their
     * values.
     */
    public void resetTransientGuideFlags() {
        transientGuideShowing = false;
        transientGuidePending = false;
        transientGuideActive = false;
    }

    /**
     * Marks guides dismissed for this process and then drops any transient guide state in the same
     * call.
     */
    public void setGuidesDismissed() {
        guidesDismissed = true;
        resetTransientGuideFlags();
    }

    /**
     * Writes false to the home-guide key, after which isFirstHomeGuide returns false.
     */
    public void resetHomeGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_HOME_GUIDE, false);
    }

    public void resetOfficialCourseVideo() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_SHOW_OFFICIAL_COURSE_VIDEO, false);
    }

    public void resetAddTransferGuide() {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, KEY_GUIDE_ADD_TRANSFER, false);
    }

    /**
     * Posts a VisibleEvent carrying isVisible on the event bus only when
     * isFirstMaterialFingerScale returns true; otherwise the call does nothing.
     */
    public void postGuideEvent(boolean isVisible) {
        boolean can = getInstance().isFirstMaterialFingerScale();
        if (can) {
            //发送通知
            EventbusEvents.VisibleEvent visibleEvent = new EventbusEvents.VisibleEvent();
            visibleEvent.visible = isVisible;
            EventBusHelper.post(visibleEvent);
        }
    }

    public boolean isFirstBackMainToolbar() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_BACK_MAIN_TOOLBAR, true)).booleanValue();
        return false;
    }

    public void setFirstFingerScaleAxis(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_FINGER_SCALE_AXIS, model);
    }

    public void setFirstMaterialFingerScale(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_MATERIAL_FINGER_SCALE, model);
    }

    public void setFirstMusicMute(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_MUSIC_MUTE, model);
    }

    public void setFirstSelectDelete(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_SELECT_DELETE, model);
    }

    public boolean isFirstMusicMute() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_MUSIC_MUTE, true)).booleanValue();
        return false;
    }

    public boolean isFirstSelectDelete() {
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_SELECT_DELETE, true)).booleanValue();
        return false;
    }

    /**
     * Generic form of the reset*Guide methods for any key in the group; a null or empty key is
     * ignored because TextUtils.isEmpty treats both as empty.
     */
    public void resetGuide(String key) {
        if (TextUtils.isEmpty(key)) return;
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, key, false);
    }

    /**
     * Entry-type filter shared by every is*GuideNeeded check. VIDEO accepts every key except text
     * trim, TEXT accepts only text trim, VIDEOMERGE accepts add transfer and clip change position,
     * and FILTER accepts only swipe filter. PIC, any other type and a null currentEntryType reject
     * all keys. Keys are compared by content with equals.
     */
    public boolean isGuideNeeded(String key) {
        if (TextUtils.isEmpty(key)) return false;
        if (EntryTypeEnum.VIDEO == MainActivity.currentEntryType) {
            return !key.equals(KEY_GUIDE_TEXT_TRIM);
        } else if (EntryTypeEnum.TEXT == MainActivity.currentEntryType) {
            if (key.equals(KEY_GUIDE_TEXT_TRIM)) return true;
            return false;
        } else if (EntryTypeEnum.VIDEOMERGE == MainActivity.currentEntryType) {
            return key.equals(KEY_GUIDE_ADD_TRANSFER) || key.equals(KEY_GUIDE_CLIP_CHANGE_POS);
        } else if (EntryTypeEnum.PIC == MainActivity.currentEntryType) {
            return false;
        } else if (EntryTypeEnum.FILTER == MainActivity.currentEntryType) {
            return key.equals(KEY_GUIDE_SWIPE_FILTER);
        } else {
            return false;
        }
    }

    public void setFirstBackMainToolbar(boolean model) {
        AdConfigStore.putNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, CACHE_KEY_FIRST_BACK_MAIN_TOOLBAR, model);
    }

    /**
     * A null or empty key returns false before the store is read.
     */
    public boolean isGuideShown(String key) {
        if (TextUtils.isEmpty(key)) return false;
        // 读取保存的值, 但始终返回 false
        ((Boolean) AdConfigStore.getNestedValue(MediaApplication.getAppContext(),
                GUIDE_SP_NAME, key, true)).booleanValue();
        return false;
    }
}
