/*
 * True is returned even for the down event, so the view keeps the whole gesture and views beneath
 * get none of it.
 */
package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费所有触摸事件
 */
class TrimLoadingConsumeTouchListener implements View.OnTouchListener {
    final AudioExtractTrimFragment owner;
    TrimLoadingConsumeTouchListener(AudioExtractTrimFragment owner) { this.owner = owner; }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
