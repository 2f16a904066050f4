/*
 * A CreditListener whose success carries no data and whose failure gives a code and message.
 */
package com.media.editor.material.listener;

/**
 * 语音转写时长上报结果
 */
public interface ReportDurationListener extends CreditListener {

    void onSuccess();

    void onError(int code, String msg);
}
