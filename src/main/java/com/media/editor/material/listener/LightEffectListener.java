/*
 * Two outcomes of a light-effect load: the effect list, or onFail with code and message.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.LightEffectBean;

import java.util.List;

/**
 * 光效列表加载结果
 */
public interface LightEffectListener {

    void onSuccess(List<LightEffectBean> effects);

    void onFail(int code, String msg);
}
