/*
 * Consumes every touch by returning true, so nothing beneath the view it is attached to receives
 * touches.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

class PreviewLoadingConsumeTouchListener implements View.OnTouchListener {
    final AudioExtractPreviewFragment owner;
    PreviewLoadingConsumeTouchListener(AudioExtractPreviewFragment owner) { this.owner = owner; }
    public boolean onTouch(View v, MotionEvent event) {
        return true; //消耗点击事件
    }
}
