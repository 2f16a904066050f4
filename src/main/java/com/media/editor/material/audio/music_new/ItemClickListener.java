/*
 * Handles a tap on one adapter row by marking that position selected first, then passing the same
 * position to the adapter's click listener if one is set.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MusicTypeFragment.MusicTypeAdapter adapter;
    final int position;

    ItemClickListener(MusicTypeFragment.MusicTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectPosition(position);
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(position);
        }
    }
}
