/*
 * Delivers a loaded clip animation bean, or an error code and message on failure.
 */
package com.media.editor.material.listener;

import com.media.editor.material.bean.VideoAnimBean;

/**
 * 片段动画列表加载结果（VideoAnimHelper）
 */
public interface PlayStateListener {

    void onAnimLoaded(VideoAnimBean bean);

    void onLoadError(int code, String msg);
}
