/*
 * Reports a tap on a swatch to the adapter's color listener, with the position captured at bind
 * time.
 */
package com.media.editor.material.adapter;

import android.view.View;

class WordartColorClickListener implements View.OnClickListener {
    final WordartColorAdapter adapter;
    final int position;

    WordartColorClickListener(WordartColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (adapter.selectListener != null) {
            adapter.selectListener.onColorSelected(this.position);
        }
    }
}
