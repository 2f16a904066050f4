/*
 * Makes a sticker cell's background square after layout. On the first global layout the listener
 * unregisters itself, so it runs once, then sets the background's height to its measured width.
 * The cast assumes the background sits in a RelativeLayout.
 */
package com.media.editor.material.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final StickerTabItemAdapter adapter;
    final StickerTabItemAdapter.TabGridViewHolder view;

    SquareLayoutListener(StickerTabItemAdapter adapter, StickerTabItemAdapter.TabGridViewHolder holder) {
        this.adapter = adapter;
        this.view = holder;
    }

    @Override
    public void onGlobalLayout() {
        this.view.background.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.view.background.getLayoutParams();
        params.height = this.view.background.getWidth();
        this.view.background.setLayoutParams(params);
    }
}
