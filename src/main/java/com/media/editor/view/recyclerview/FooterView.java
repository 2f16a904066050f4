package com.media.editor.view.recyclerview;

import android.view.View;

/**
 * Footer states. getView returns the view placed as the last RecyclerView row.
 */
public interface FooterView {
    /**
     * footerVIew 状态： 正在加载
     */
    int STATE_LOADING = 0;
    /**
     * footerVIew 状态： 不显示任何东西
     */
    int STATE_NORMAL = 1;
    /**
     * footerVIew 状态： 没有更多
     */
    int STATE_NO_MORE = 2;

    /**
     * footerVIew 状态： 数据加载失败
     */
    int STATE_FAIL = 3;

    /**
     * 设置状态
     *
     * @param state 状态
     */
    void setState(int state);

    /**
     * 获得View
     * @return View
     */
    View getView();
}
