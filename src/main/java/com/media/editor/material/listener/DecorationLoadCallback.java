/*
 * Loaded decorations arrive in onLoaded, and onLoadFailed carries a failure code and readable
 * message instead.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.DecorationBean;

import java.util.List;

/**
 * 装饰列表加载结果（DecorationHelper）
 */
public interface DecorationLoadCallback {

    void onLoaded(List<DecorationBean> decorations);

    void onLoadFailed(int code, String msg);
}
