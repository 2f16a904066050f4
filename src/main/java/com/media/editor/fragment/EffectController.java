/*
 * Interface through which effect-editing code reaches its host. It covers deleting effects, adding
 * an effect at a start time and getting its sticker back, and driving effect animation and preview
 * folding. It also covers VIP markers, edit-bar state, unselecting, the frame-slide fragment, and
 * querying playback state and effect ids.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

/**
 * 特效编辑接口
 */
public interface EffectController {

    /**
     * 删除特效
     */
    void deleteEffect(int indexId, MediaData data, QhEffectFilter filter);

    void setEditBarEnable();

    void showVIPTopSign(boolean isLayerMode, String e_code);

    void deal_preView_fold_or_not(boolean showPreviewFolder, int... prefer_uniq_visible_overlayId);

    void effectAnimDo(boolean rePlay, boolean reEdit, long prefer_time_get_uniq_visible_overlay, boolean prefer_uniq_visible_anim_direction_right, boolean showAnim, EffectSticker sticker);

    EffectSticker add_effect_final(MediaData mediaData, QhEffectFilter effect, long startTime, boolean synclayer, boolean edit, boolean... noHandle);

    boolean isEffectPlaying();

    FrameSlideFragment getFragment_FrameSlide();

    List<String> getEffectIds();

    void unSelect();
}
