/*
 * Process-wide record of which VIP features the user has used and how often, kept as two 23-slot
 * arrays indexed by FEATURE_* minus one. recordFeatureUse marks a feature and raises its count.
 * saveSelection snapshots the marks so that hasChangedSinceSave can compare against them later,
 * and resetSelection clears marks and counts. The query methods sort the marks into export-only
 * (1080p/720p) and premium selections, getSelectionMap turns them into named string flags, and the
 * two resource tables map the same index to an icon and a title.
 */
package com.media.editor.vip;

import android.annotation.SuppressLint;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * VIP功能选择管理器
 * 1. selectedFeatures - 已选中的特权集合
 * 2. usageCounts - 特权功能使用次数
 */
public class VipFeatureManager {
    
    private static VipFeatureManager sInstance;
    
    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the inner check stops two threads that both saw null from each creating an instance.
     */
    public static VipFeatureManager getInstance() {
        if (sInstance == null) {
            synchronized (VipFeatureManager.class) {
                if (sInstance == null) {
                    sInstance = new VipFeatureManager();
                }
            }
        }
        return sInstance;
    }
    
    // 特权类型常量（从1开始，数组索引为值减1）
    public static final int FEATURE_1080P = 1;      // 1080p导出
    public static final int FEATURE_720P = 2;       // 720p导出
    public static final int FEATURE_FILTER = 3;     // 滤镜
    public static final int FEATURE_ADJUST = 4;     // 画质调节
    public static final int FEATURE_LIGHT = 5;      // 专业灯光
    public static final int FEATURE_MOSAIC = 6;     // 马赛克
    public static final int FEATURE_AUDIO = 7;      // 音频
    public static final int FEATURE_MATERIAL = 8;   // 素材
    public static final int FEATURE_STICKER = 9;    // 贴纸
    public static final int FEATURE_FONT = 10;      // 字体
    public static final int FEATURE_EFFECT = 11;    // 特效
    public static final int FEATURE_SUBTITLE = 12;  // 字幕
    public static final int FEATURE_FREEZE = 13;    // 定格
    public static final int FEATURE_KEYFRAME = 14;  // 关键帧
    public static final int FEATURE_PIP_MIX = 15;   // 画中画混合模式
    public static final int FEATURE_CHROMA = 16;    // 色度抠图
    public static final int FEATURE_TRANSFER = 17;  // 转场
    public static final int FEATURE_LAYER = 18;     // 叠层
    public static final int FEATURE_EXTRACT = 19;   // 人声提取
    public static final int FEATURE_PITCH = 20;     // 变调
    public static final int FEATURE_MASK = 21;      // 遮罩
    public static final int FEATURE_MUSIC = 22;     // 音乐
    /**
     * FEATURE_ANIM is the 23rd and last value, which is why every array here has 23 slots.
     */
    public static final int FEATURE_ANIM = 23;      // 动画
    
    // 特权图标
    private static final int[] ICON_RES_IDS = {
        R.drawable.vip_popup_1080p,
        R.drawable.vip_popup_1080p,
        R.drawable.vip_poupu_filter,
        R.drawable.vip_poupu_quality,
        R.drawable.vip_popup_lights,
        R.drawable.vip_poupu_mosaic,
        R.drawable.vip_poupu_sound_icon,
        R.drawable.vip_popup_decorate,
        R.drawable.vip_poupu_stickers,
        R.drawable.vip_poupu_typeface,
        R.drawable.vip_popup_effect,
        R.drawable.vip_popup_autocaption,
        R.drawable.vip_poupu_freeze,
        R.drawable.vip_poupu_keys,
        R.drawable.vip_popup_blending,
        R.drawable.vip_popup_chroma,
        R.drawable.vip_poupu_transition,
        R.drawable.vip_popup_unlimited_layers,
        R.drawable.vip_popup_extract_audio,
        R.drawable.vip_popup_change,
        R.drawable.vip_poupu_masking,
        R.drawable.vip_poupu_music,
        R.drawable.vip_poupu_anim
    };
    
    // 特权名称资源ID
    private static final int[] TITLE_RES_IDS = {
        R.string.vip_feature_use_1080p,
        R.string.vip_feature_use_720p,
        R.string.filter,
        R.string.huazhi,
        R.string.vip_feature_use_light_effect,
        R.string.mosaic,
        R.string.fragment_music_select3,
        R.string.materials,
        R.string.sticker,
        R.string.typeface,
        R.string.effect,
        R.string.voice_subtitle,
        R.string.freeze,
        R.string.features_keyframe,
        R.string.mix,
        R.string.cutout,
        R.string.transition,
        R.string.unlimited_layers,
        R.string.vip_feature_use_voice_extract,
        R.string.vip_feature_use_pitch,
        R.string.vip_feature_use_mask,
        R.string.fragment_music_select2,
        R.string.video_anim
    };
    
    /* 特权选中集合：索引为 FEATURE_* 常量减1，1=选中，0=未选中 */
    @SuppressLint("UseSparseArrays")
    public int[] selectedFeatures = new int[23];
    
    /* 特权使用次数 */
    public int[] usageCounts = new int[23];
    
    /* 保存的选择，用于判断选择是否发生变化 */
    public List<Integer> savedSelection;

    /**
     * 获取特权标题
     */
    public int getTitleRes(int index) {
        // index is zero-based (FEATURE_* minus 1), from 0 to 22; any other value throws
        // ArrayIndexOutOfBoundsException.
        return TITLE_RES_IDS[index];
    }

    /**
     * 获取特权图标ID
     */
    public int getIconRes(int index) {
        // Uses the same zero-based index as getTitleRes; slots 0 and 1 share the 1080p icon.
        return ICON_RES_IDS[index];
    }
    
    /**
     * 获取选中特权的字段Map
     */
    public HashMap<String, String> getSelectionMap() {
        HashMap<String, String> selectedMap = new HashMap<>();
        // A missing or wrongly sized array yields null rather than an empty map, so callers must
        // check for null.
        if (selectedFeatures == null || selectedFeatures.length != 23) {
            return null;
        }

        // 20 of the 23 slots are exported; indices 5 (mosaic), 15 (chroma) and 22 (anim) have no
        // key. Any value other than 1 maps to "0".
        selectedMap.put("1080p", selectedFeatures[0] == 1 ? "1" : "0");
        selectedMap.put("720p", selectedFeatures[1] == 1 ? "1" : "0");
        selectedMap.put("filter", selectedFeatures[2] == 1 ? "1" : "0");
        selectedMap.put("adjust", selectedFeatures[3] == 1 ? "1" : "0");
        selectedMap.put("light", selectedFeatures[4] == 1 ? "1" : "0");
        selectedMap.put("audio", selectedFeatures[6] == 1 ? "1" : "0");
        selectedMap.put("material", selectedFeatures[7] == 1 ? "1" : "0");
        selectedMap.put("sticker", selectedFeatures[8] == 1 ? "1" : "0");
        selectedMap.put("font", selectedFeatures[9] == 1 ? "1" : "0");
        selectedMap.put("effect", selectedFeatures[10] == 1 ? "1" : "0");
        selectedMap.put("ksubtitle", selectedFeatures[11] == 1 ? "1" : "0");
        selectedMap.put("freeze", selectedFeatures[12] == 1 ? "1" : "0");
        selectedMap.put("keyframe", selectedFeatures[13] == 1 ? "1" : "0");
        selectedMap.put("pipmix", selectedFeatures[14] == 1 ? "1" : "0");
        selectedMap.put("transfer", selectedFeatures[16] == 1 ? "1" : "0");
        selectedMap.put("layer", selectedFeatures[17] == 1 ? "1" : "0");
        selectedMap.put("extract", selectedFeatures[18] == 1 ? "1" : "0");
        selectedMap.put("pitch", selectedFeatures[19] == 1 ? "1" : "0");
        selectedMap.put("mask", selectedFeatures[20] == 1 ? "1" : "0");
        selectedMap.put("music", selectedFeatures[21] == 1 ? "1" : "0");
        return selectedMap;
    }
    
    /**
     * 获取所有已选中特权的索引列表
     */
    public List<Integer> getSelectedIndices() {
        // Returns zero-based indices in ascending order; for example, marks at FEATURE_FILTER and
        // FEATURE_MASK give [2, 20]. An empty list means nothing is selected, and null means the
        // array is missing.
        if (selectedFeatures == null) return null;
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < selectedFeatures.length; i++) {
            if (selectedFeatures[i] == 1) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * 只选中了1080p/720p而没有选中其他特权
     */
    public boolean hasOnlyBasicFeatures() {
        if(selectedFeatures == null || selectedFeatures.length < 2) {
            return false;
        }
        // Starts true if either resolution slot is marked, then any mark at index 2 or above turns
        // it false. For example, only index 0 gives true, indices 0 and 2 give false, and nothing
        // set gives false.
        boolean has = selectedFeatures[0] == 1 || selectedFeatures[1] == 1;
        for(int i=0 ;i<selectedFeatures.length;i++) {
            if(i !=0 && i !=1) {
                if(selectedFeatures[i] == 1) {
                    has = false;
                }
            }
        }
        return has;
    }

    /**
     * Any slot equal to 1 counts, including the resolution slots.
     */
    public boolean hasAnySelected() {
        if (selectedFeatures == null) return false;
        for (int value : selectedFeatures) {
            if (value == 1) return true;
        }
        return false;
    }

    /**
     * 1080p/720p有值，并且还选中了其他特权
     */
    public boolean hasPremiumSelected() {
        if(selectedFeatures == null || selectedFeatures.length < 2) {
            return false;
        }
        boolean normal = false;
        boolean basic_1080_720 = false;
        for(int i=0 ;i<selectedFeatures.length;i++) {
            if(i !=0 && i !=1) {
                if(selectedFeatures[i] == 1) {
                    normal = true;
                }
            }
        }
        // True only when a resolution slot is nonzero and some other slot equals 1; for example,
        // indices 1 and 8 give true, while index 8 alone gives false. The resolution check uses !=
        // 0 while the other slots use == 1.
        basic_1080_720 = selectedFeatures[0] != 0 || selectedFeatures[1] != 0;
        if(!basic_1080_720) {
            return false;
        }
        return normal;
    }

    /**
     * 保存当前选择到savedSelection
     */
    public void saveSelection() {
        // Stores one Integer per slot in order and replaces any earlier snapshot; selectedFeatures
        // must be non-null here.
        if (savedSelection == null) {
            savedSelection = new ArrayList<>();
        }
        savedSelection.clear();
        for (int i = 0; i < selectedFeatures.length; i++) {
            savedSelection.add(selectedFeatures[i]);
        }
    }

    public void resetSelection() {
        // The no-argument form keeps the 1080p/720p marks.
        resetSelection(true);
    }

    public void resetSelection(boolean keepResolution) {
        // 重置选择（可选是否保留1080p/720p），使用次数总是清零
        if (selectedFeatures != null) {
            for (int i = 0; i < selectedFeatures.length; i++) {
                // With keepResolution true, slots 0 and 1 survive; for example, marks at 0 and 6
                // leave only 0.
                if (!keepResolution) {
                    selectedFeatures[i] = 0;
                } else if (i != 0 && i != 1) {
                    selectedFeatures[i] = 0;
                }
            }
        }
        if (usageCounts != null) {
            Arrays.fill(usageCounts, 0);
        }
    }

    public boolean hasChangedSinceSave() {
        // Without a prior saveSelection there is nothing to compare against, so this reports no
        // change.
        if (savedSelection == null) {
            return false;
        }
        for (int i = 0; i < selectedFeatures.length; i++) {
            // The Integer from the snapshot is unboxed for the int comparison; the snapshot must
            // hold at least as many entries as selectedFeatures has slots.
            if (savedSelection.get(i) != selectedFeatures[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 记录特权使用
     * @param feature 特权类型（FEATURE_* 常量，从1开始）
     */
    @SuppressLint("UseSparseArrays")
    public void recordFeatureUse(int feature) {
        // 记录特权使用
        if(selectedFeatures == null) {
            // Either array is recreated if it has been set to null, since both fields are public.
            selectedFeatures = new int[23];
        }
        // feature is 1-based, so 0 or any value above 23 throws ArrayIndexOutOfBoundsException.
        // Marking a feature again changes nothing, but counts keep adding up.
        selectedFeatures[feature - 1] = 1;
        if(usageCounts == null) {
            usageCounts = new int[23];
        }
        if(feature == VipFeatureManager.FEATURE_ADJUST) {
            // Adjustment is not counted per call: its slot is overwritten with VipManager's
            // current adjustment total. For example, 3 calls with countAdjustments returning 5
            // leave 5, whereas FEATURE_FILTER recorded 3 times leaves 3.
            usageCounts[feature - 1] = VipManager.getInstance().countAdjustments();
        }else {
            usageCounts[feature - 1]++;
        }
    }
}
