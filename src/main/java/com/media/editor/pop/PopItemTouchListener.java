package com.media.editor.pop;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed feedback of a pop item: the item dims while touched. The touch is not consumed, so the
 * click still reaches the item.
 */
class PopItemTouchListener implements View.OnTouchListener {
    final PopAdapter adapter;
    final PopAdapter.PopViewHolder holder;

    PopItemTouchListener(PopAdapter adapter, PopAdapter.PopViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
