/*
 * Sticker materials of one category come back through onLoadSuccess, and onLoadError gives a code
 * and message.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.PIPMaterialBean;

import java.util.List;

/**
 * 一个分类下的贴纸素材加载结果
 */
public interface PipListener {

    void onLoadSuccess(List<PIPMaterialBean> materials);

    void onLoadError(int code, String msg);
}
