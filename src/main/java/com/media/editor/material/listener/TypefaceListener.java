/*
 * Callback pair reporting either the loaded typeface list or a failure code and message.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.TypefaceBean;

import java.util.List;

/**
 * 字体列表加载结果
 */
public interface TypefaceListener {

    void onTypefacesLoaded(List<TypefaceBean> typefaces);

    void onLoadFailed(int code, String msg);
}
