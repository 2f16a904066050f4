/*
 * Delivers either the composed Bitmap or a failure message string.
 */
package com.media.editor.material.callback;

import android.graphics.Bitmap;

/**
 * 文字封面合成结果
 */
public interface CoverResultCallback {

    void onCoverReady(Bitmap cover);

    void onCoverFailed(String msg);
}
