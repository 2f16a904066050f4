package com.media.editor.material.listener;

/**
 * 转写时长请求的发起方
 */
public interface RequestListener {
}
