/*
 * Sticker classifications come back as a list on success, or as a code and message on error.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.StickerClassifyBean;

import java.util.List;

/**
 * 贴纸分类加载结果
 */
public interface StickerClassifyListener {

    void onLoadSuccess(List<StickerClassifyBean> classifies);

    void onLoadError(int code, String msg);
}
