/*
 * onResult hands back an int position together with a text.
 */
package com.media.editor.material.listener;

/**
 * 转写时长请求的结果
 */
public interface ResponseListener {

    void onResult(int position, String text);
}
