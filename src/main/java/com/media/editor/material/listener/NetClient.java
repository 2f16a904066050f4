package com.media.editor.material.listener;

/**
 * 转写时长请求所用的网络端
 */
public interface NetClient {
}
