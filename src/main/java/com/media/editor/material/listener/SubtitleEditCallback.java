package com.media.editor.material.listener;

import android.graphics.Bitmap;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.view.BaseSubtitleRelativeView;

/**
 * 文字视图生成贴图的结果
 */
public interface SubtitleEditCallback {

    /**
     * @param kind     贴纸类名
     * @param path     贴图文件路径
     * @param bitmap   生成的贴图
     * @param scale    缩放比例
     * @param view     文字视图
     * @param bean     文字模板
     */
    void subtitleTVSuccess(String kind, String path, Bitmap bitmap, float scale, BaseSubtitleRelativeView view, SubtitleBean bean);

    void subtitleTVFail(String msg);
}
