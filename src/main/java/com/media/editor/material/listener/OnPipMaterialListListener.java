/*
 * Picture-in-picture material loads end in onPipMaterialLoaded with the list, or in onError with a
 * code and message.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.PIPMaterialBean;

import java.util.List;

/**
 * 画中画素材列表加载结果
 */
public interface OnPipMaterialListListener {

    void onPipMaterialLoaded(List<PIPMaterialBean> materials);

    void onError(int code, String msg);
}
