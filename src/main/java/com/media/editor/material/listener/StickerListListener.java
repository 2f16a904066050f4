/*
 * Media tag beans arrive in onSuccess, and onFail reports a numeric code with a message.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.MediaTagBean;

import java.util.List;

/**
 * 素材标签列表加载结果
 */
public interface StickerListListener {

    void onSuccess(List<MediaTagBean> tags);

    void onFail(int code, String msg);
}
