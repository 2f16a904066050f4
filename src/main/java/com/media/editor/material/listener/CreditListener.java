package com.media.editor.material.listener;

/**
 * 语音转写时长接口的回调（剩余时长查询或时长上报）
 */
public interface CreditListener {
}
