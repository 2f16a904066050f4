/*
 * Posted on the main thread after a filter frame is rendered for a list position. It redraws the
 * whole filter list only when that position lies inside the visible range reported by the layout
 * manager. It does nothing while the adapter has no layout manager.
 */
package com.media.editor.material.lut;

import android.graphics.Bitmap;

class LutThumbRefresher implements Runnable {

    final LutItemAdapter adapter;
    final Bitmap bitmap;
    final int position;

    LutThumbRefresher(LutItemAdapter adapter, Bitmap bitmap, int position) {
        this.adapter = adapter;
        this.bitmap = bitmap;
        this.position = position;
    }

    @Override
    public void run() {
        if (adapter.layoutManager != null) {
            if (bitmap != null) {
                adapter.getLutItems().size();
            }

            int firstVisible = adapter.layoutManager.findFirstVisibleItemPosition();
            int lastVisible = adapter.layoutManager.findLastVisibleItemPosition();
            if (position >= firstVisible && position <= lastVisible) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
