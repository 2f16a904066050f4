package com.media.editor.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费所有触摸事件
 */
class ConsumeTouchListener5 implements View.OnTouchListener {
    final AudioExtractTrimFragment owner;
    ConsumeTouchListener5(AudioExtractTrimFragment owner) { this.owner = owner; }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
