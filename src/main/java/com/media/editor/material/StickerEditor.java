/*
 * Interface for editing a project's picture-in-picture stickers and audio beans: adding,
 * replacing, looking up, updating and removing each, plus splitting an audio bean at a target
 * time. It also nests RangeListener, a callback for range changes.
 */
package com.media.editor.material;

import com.media.editor.video.data.PIPVideoSticker;

import java.util.List;

/**
 * 贴纸编辑器接口
 */

public interface StickerEditor {

    // 添加画中画贴纸
    void addPIPVideo(int mediaIndex, PIPVideoSticker sticker, boolean refreshPreview, boolean update);

    // 替换贴纸
    void updatePipSticker(int layerOrder, PIPVideoSticker sticker, boolean undoable, boolean startEndFrame);

    // 移除贴纸
    void removePipSticker(PIPVideoSticker sticker);

    // 获取贴纸集合
    List<PIPVideoSticker> getPipStickers();

    // 获取贴纸
    PIPVideoSticker getPipStickerByIndex(long stickerIndex);

    // 更新贴纸
    void updatePipSticker(PIPVideoSticker sticker);

    /**
     * The updateYUV flag is passed through to the implementation.
     */
    void updatePipStickerYUV(PIPVideoSticker sticker, boolean updateYUV);

    // 更新音乐变声
    void updateAudioBean(BaseAudioBean audio);

    // 设置音乐变化
    void updateAudioBeanTiming(BaseAudioBean audio);

    // 更新音乐并刷新预览
    void updateAudioBeanAndRefresh(BaseAudioBean audio);

    // 获取音乐
    List<BaseAudioBean> getAudioList();

    // 设置音乐集合
    void setAudioBeans(List<BaseAudioBean> audios);

    // 分割音乐
    BaseAudioBean splitAudioBean(BaseAudioBean audio, long target);

    // 添加音乐
    void addAudio(BaseAudioBean audio);

    // 移除音乐
    void removeAudio(BaseAudioBean audio);

    // 更新音乐
    void updateAudio(BaseAudioBean audio);

    /**
     * Nested callback; implementers receive ranges, progress, type and start as plain ints,
     * exactly as the caller passes them.
     */
    public interface RangeListener {
        public void onRangeChanged(int ranges, int progress, int type, int start);
    }
}
