/*
 * Receivers get the loaded decoration beans in onSuccess, or a numeric code and message in
 * onError.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.DecorationBean;

import java.util.List;

/**
 * 装饰、特效素材列表加载结果
 */
public interface DecorationListener {

    void onSuccess(List<DecorationBean> list);

    void onError(int code, String msg);
}
