package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final StickerTabItemFragment f;

    ConsumeTouchListener(StickerTabItemFragment fragment) {
        f = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
