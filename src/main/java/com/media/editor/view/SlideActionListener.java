package com.media.editor.view;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.StickerObject;

/**
 * Edits made on the timeline tracks, reported to the editor so that it keeps bindings, stickers
 * and popups in step with them.
 */
public interface SlideActionListener {
    /** 拆分视频片段 */
    void onSplitClip(ClipInfo sourceClip, ClipInfo splitClip);

    /** 入出点改变 */
    void onClipTrimmed(ClipInfo clip);

    /** 复制片段操作 */
    void onCopyClip(ClipInfo editData);

    /** 删除片段操作 */
    void onDeleteClip(MediaData clip, ClipInfo editData);

    /** 移除音效 录音 音频分离sticker */
    void onRemoveAudio(BaseAudioBean sticker);

    /** 长按片段排序 */
    void onClipExchange();

    /** 修改特效片段特效入出点 */
    void onEffectTrimmed(StickerObject editEffect);

    /** 长按拖拽特效片段 */
    void onEffectMoved(StickerObject editEffectOld, long oldEffectStartTime);

    /** 修改特效片段 拆轨 数据 */
    void onSplitEffect(StickerObject sourceEffect, StickerObject splitEffect);

    /** 音效 / 录音 / 音频分离sticker */
    void onAddAudio(BaseAudioBean sticker);

    void onOriginVolumeChanged(boolean isOriginVolumeRecyld, int originVolume);
}
