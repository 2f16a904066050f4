/*
 * Receives the tile bitmaps that SubtitlePicCutter produces for a TensileTileBgEditText, stores
 * them as its start, middle and end images, and lays the view out again. A failed cut is only
 * logged with the source key, and the view's existing bitmaps are left as they were.
 */
package com.media.editor.material.view;

import android.graphics.Bitmap;

import com.media.editor.material.subtitle.SubtitlePicCutter;

import com.badlogic.utils.Logger2;

/**
 * 切割结果回调
 */
class CutResultCallback implements SubtitlePicCutter.CutCallback {

    final TensileTileBgEditText editText;
    final String sourceKey;

    CutResultCallback(TensileTileBgEditText editText, String sourceKey) {
        this.editText = editText;
        this.sourceKey = sourceKey;
    }

    @Override
    public void onCutSucceeded(Bitmap[] bitmaps) {
        Logger2.i("CreateLayoutByJson", " cutSuccess ", new Object[0]);
        // Expects at least three bitmaps, in start, middle, end order.
        editText.startBitmap = bitmaps[0];
        editText.middleBitmap = bitmaps[1];
        editText.endBitmap = bitmaps[2];
        editText.updateLayout();
    }

    @Override
    public void onCutFailed(String s) {
        Logger2.e("CreateLayoutByJson", "cutFail error " + sourceKey);
    }
}
