package com.media.editor.material;

import com.media.editor.video.data.PIPVideoSticker;

import java.util.List;

/**
 * 贴纸编辑器接口
 */

public interface StickerEditor {

    // 获取贴纸集合
    List<PIPVideoSticker> getStickers();

    // 设置音乐集合
    void setAudios(List<BaseAudioBean> stickers);

    // 获取音乐
    List<BaseAudioBean> getAudios();

    // 添加贴纸
    void addSticker(PIPVideoSticker sticker);

    // 添加音乐
    void addAudio(BaseAudioBean audio);

    // 移除贴纸
    void removeSticker(PIPVideoSticker sticker);

    // 移除音乐
    void removeAudio(BaseAudioBean audio);

    // 获取某时间点的贴纸
    PIPVideoSticker getStickerAt(long time);

    // 设置音乐
    void selectAudio(BaseAudioBean audio);

    // 插入贴纸
    void insertSticker(int index, PIPVideoSticker sticker, boolean noBackup, boolean mustInsert);

    // 替换贴纸
    void replaceSticker(int index, PIPVideoSticker sticker, boolean noBackup, boolean mustInsert);

    // 设置音乐变化
    void onAudioChanged(BaseAudioBean audio);

    // 分割音乐
    BaseAudioBean splitAudio(BaseAudioBean audio, long target);

    // 更新音乐
    void updateAudio(BaseAudioBean audio);

    // 预览
    void previewAudio(BaseAudioBean audio);

    /**
     * The relocate flag is passed through to the implementation.
     */
    void updateSticker(PIPVideoSticker sticker, boolean relocate);

    /**
     * Reports a range change as four ints: ranges, progress, type and start.
     */
    public interface RangeListener {
        public void onRangeChanged(int ranges, int progress, int type, int start);
    }
}
