/*
 * Callback invoked with an index once a silence frame is ready.
 */
package com.media.editor.fragment;

/**
 * 静帧处理回调
 */
interface SilenceFrameListener {
    void onSilenceFrameReady(int index);
}
