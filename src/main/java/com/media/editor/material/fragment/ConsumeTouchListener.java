/*
 * Touch listener that returns true for every event. Each touch is marked as handled, so the view's
 * own touch handling does not run.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final StickerTabItemFragment fragment;

    ConsumeTouchListener(StickerTabItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
