/*
 * Reports a decoded bitmap and its scale for a path, or just the path that failed.
 */
package com.media.editor.material.listener;

import android.graphics.Bitmap;

/**
 * 自定义贴纸图片的加载结果（StickerCreator）
 */
public interface StickerDataListener {

    void onBitmapLoaded(String path, Bitmap bitmap, float scale);

    void onBitmapLoadFailed(String path);
}
