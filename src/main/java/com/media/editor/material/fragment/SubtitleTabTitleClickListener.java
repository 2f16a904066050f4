/*
 * Click listener bound to one tab title; it reports that tab's fixed position to the adapter's
 * listener, looked up at click time.
 */
package com.media.editor.material.fragment;

import android.view.View;

class SubtitleTabTitleClickListener implements View.OnClickListener {
    final int position;
    final SubtitleTabAdapter outer;

    SubtitleTabTitleClickListener(SubtitleTabAdapter adapter, int position) {
        this.outer = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing.
        if (outer.listener != null) {
            outer.listener.onTabClick(this.position);
        }
    }
}
