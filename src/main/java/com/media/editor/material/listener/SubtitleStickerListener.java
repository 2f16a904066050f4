package com.media.editor.material.listener;

import android.view.View;

import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * 把样式批量应用到语音字幕（BatchSubtitleHelper.applyFontStyle）
 */
public interface SubtitleStickerListener {

    /**
     * 为 false 时不应用任何样式
     */
    boolean isEnabled();

    /**
     * 对一条语音字幕应用样式
     *
     * @param view    字幕的内容视图
     * @param sticker 字幕贴纸
     */
    void applyStyle(View view, XunfeiSubtitleSticker sticker);

    /**
     * 所有字幕处理完毕
     */
    void finish();
}
