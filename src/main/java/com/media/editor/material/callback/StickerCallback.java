/*
 * Its single method receives the path as a string once unzipping is done.
 */
package com.media.editor.material.callback;

/**
 * 贴纸包下载并解压完成
 */
public interface StickerCallback {

    void onUnzipComplete(String path);
}
