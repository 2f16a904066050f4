/*
 * Three signals: start, success with an untyped Object result, or failure with its cause.
 */
package com.media.editor.material.callback;

/**
 * 素材列表下载或整理的结果
 */
public interface DownloadCallback {

    void onStart();

    void onSuccess(Object result);

    void onFailure(Throwable t, String msg);
}
