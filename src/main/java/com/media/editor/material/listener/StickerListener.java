/*
 * Animated sticker classifications come together with a directory string, and errors give a code
 * and message.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.StickerAnimationClassifyBean;

import java.util.List;

/**
 * 动态贴纸分类加载结果
 */
public interface StickerListener {

    void onLoadSuccess(String dir, List<StickerAnimationClassifyBean> classifies);

    void onLoadError(int code, String msg);
}
