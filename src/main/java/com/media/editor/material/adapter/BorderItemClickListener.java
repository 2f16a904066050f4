/*
 * Click handler for one SubtitleTabItemAdapter row. On each tap it looks up the subtitle at its
 * stored position in the adapter's list and passes the position, that subtitle and the view given
 * at construction to the adapter's item listener, if one is set.
 */
package com.media.editor.material.adapter;

import android.view.View;

class BorderItemClickListener implements View.OnClickListener {
    final SubtitleTabItemAdapter adapter;
    final int position;
    private final View view;

    BorderItemClickListener(SubtitleTabItemAdapter subtitleTabItemAdapter, int position,
                            View view) {
        this.adapter = subtitleTabItemAdapter;
        this.position = position;
        this.view = view;
    }


    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position, adapter.subtitles.get(position), this.view);
        }
    }
}
