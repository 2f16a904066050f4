/*
 * Success and failure callbacks for loading text-template categories.
 */
package com.media.editor.material.listener;

import android.view.View;

import com.media.editor.material.bean.SubtitleClassifyBean;

import java.util.List;

/**
 * 文字模板分类加载结果
 */
public interface SubtitleClassifyListener {

    void onSubClassifySuccess(List<SubtitleClassifyBean> classifies);

    void onSubClassifyFailure(int code, String msg);

    /**
     * Empty default, so implementers need not override it.
     */
    default void onViewReady(View view) {
    }
}
