/*
 * Drives an EffectClipEditor from the play list and pip list of a QhEffectFilter's project bean.
 * Each method walks both lists in order and skips null entries. It also skips play entries whose
 * filterBean is null or has an empty name, then makes one editor call for each remaining entry.
 * applyStickerEffects adds or updates LUTs, adds pips and then refreshes the play list.
 * applyEffects deletes them and calls refreshLater. applyStickerEffectsWithFlag adds or updates
 * them and makes no refresh call.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.uiInterface.EffectClipEditor;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

/**
 * 特效滤镜应用工具类
 */
public class EffectFilterApplier {

    /**
     * 处理特效滤镜（带贴纸信息）
     */
    public void applyStickerEffects(EffectClipEditor editor, QhEffectFilter effectData, EffectSticker stickerInfo) {
        // When the editor, the data or its project bean is missing, nothing is applied and
        // the play list is not refreshed.
        if (editor == null || effectData == null || effectData.effectProjectBean == null) {
            return;
        }

        // 处理主要滤镜
        if (effectData.effectProjectBean.playList != null && effectData.effectProjectBean.playList.size() > 0) {
            // Only play entries with a named filterBean reach the editor; the log flag is fixed to
            // false and the last flag to true.
            for (int i = 0; i < effectData.effectProjectBean.playList.size(); i++) {
                if (effectData.effectProjectBean.playList.get(i) != null &&
                        effectData.effectProjectBean.playList.get(i).filterBean != null &&
                        !TextUtils.isEmpty(effectData.effectProjectBean.playList.get(i).filterBean.name)) {
                    // 应用主滤镜
                    editor.updateOrAddLutEffect(stickerInfo, effectData,
                            effectData.effectProjectBean.playList.get(i).filterBean, false, true);
                }
            }
        }

        // 处理画中画特效
        if (effectData.effectProjectBean.pipList != null && effectData.effectProjectBean.pipList.size() > 0) {
            // Pip entries are checked only for null, and each one is added with the same sticker
            // and effect data.
            for (int i = 0; i < effectData.effectProjectBean.pipList.size(); i++) {
                if (effectData.effectProjectBean.pipList.get(i) != null) {
                    // 应用画中画特效
                    editor.addPip(stickerInfo, effectData,
                            effectData.effectProjectBean.pipList.get(i), false);
                }
            }
        }

        // Runs once after both loops, even when both lists are null or empty.
        editor.refreshPlayList();
    }

    /**
     * 处理特效滤镜（基础版本）
     */
    public void applyEffects(EffectClipEditor editor, QhEffectFilter effectData) {
        // Same guards as applyStickerEffects; with no sticker, the project's LUT filters and pips are
        // taken out (deleteLutEffect/deletePip, the editor's only sticker-less calls of these
        // types) and the play list is refreshed now and again 500 ms later.
        if (editor == null || effectData == null || effectData.effectProjectBean == null) {
            return;
        }

        // 处理主要滤镜
        if (effectData.effectProjectBean.playList != null && effectData.effectProjectBean.playList.size() > 0) {
            // Removes each named LUT filter; no sticker is passed, so removal goes by the
            // filterBean alone.
            for (int i = 0; i < effectData.effectProjectBean.playList.size(); i++) {
                if (effectData.effectProjectBean.playList.get(i) != null) {
                    if (effectData.effectProjectBean.playList.get(i).filterBean != null && !TextUtils.isEmpty(
                            effectData.effectProjectBean.playList.get(i).filterBean.name)) {
                        editor.deleteLutEffect(effectData.effectProjectBean.playList.get(i).filterBean, false);
                    }
                }
            }
        }

        // 处理画中画特效
        if (effectData.effectProjectBean.pipList != null && effectData.effectProjectBean.pipList.size() > 0) {
            for (int i = 0; i < effectData.effectProjectBean.pipList.size(); i++) {
                if (effectData.effectProjectBean.pipList.get(i) != null) {
                    // Each non-null pip is deleted with the same false flag as the LUT deletes
                    // above.
                    editor.deletePip(effectData.effectProjectBean.pipList.get(i), false);
                }
            }
        }

        // Used here in place of the refreshPlayList call in applyStickerEffects, and it runs even
        // when nothing was deleted.
        editor.refreshLater();
    }

    /**
     * 处理特效滤镜（带标志参数版本）
     */
    public void applyStickerEffectsWithFlag(EffectSticker effect, EffectClipEditor editor,
                                            QhEffectFilter effectData, boolean needLog) {
        if (editor == null || effectData == null || effectData.effectProjectBean == null) {
            return;
        }

        // 处理主要滤镜
        if (effectData.effectProjectBean.playList != null && effectData.effectProjectBean.playList.size() > 0) {
            for (int i = 0; i < effectData.effectProjectBean.playList.size(); i++) {
                if (effectData.effectProjectBean.playList.get(i) != null) {
                    if (effectData.effectProjectBean.playList.get(i).filterBean != null && !TextUtils.isEmpty(
                            effectData.effectProjectBean.playList.get(i).filterBean.name)) {
                        // needLog is passed through, and the last flag is false where
                        // applyStickerEffects passes true.
                        editor.updateOrAddLutEffect(effect, effectData,
                                effectData.effectProjectBean.playList.get(i).filterBean, needLog, false);
                    }
                }
            }
        }

        // 处理画中画特效
        if (effectData.effectProjectBean.pipList != null && effectData.effectProjectBean.pipList.size() > 0) {
            for (int i = 0; i < effectData.effectProjectBean.pipList.size(); i++) {
                if (effectData.effectProjectBean.pipList.get(i) != null) {
                    // need_add chooses the call for each pip: true calls addPip with the log flag
                    // off, and false calls updateOrAddPip with needLog.
                    if (effectData.need_add) {
                        editor.addPip(effect, effectData, effectData.effectProjectBean.pipList.get(i), false);
                    } else {
                        editor.updateOrAddPip(effect, effectData,
                                effectData.effectProjectBean.pipList.get(i), needLog);
                    }
                }
            }
        }
    }
}
