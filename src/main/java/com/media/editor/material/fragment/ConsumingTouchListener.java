/*
 * Returns true for every touch event, so the view it is set on consumes all touches and they go no
 * further.
 */
package com.media.editor.material.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截onTouch事件分发
 */
class ConsumingTouchListener implements View.OnTouchListener {
    final SubtitleStickerFragment host;

    ConsumingTouchListener(SubtitleStickerFragment subtitleStickerFragment) {
        host = subtitleStickerFragment;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return true;
    }
}
