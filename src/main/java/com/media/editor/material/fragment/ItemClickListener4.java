package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener4 implements AdapterView.OnItemClickListener {
    final SubtitleListFragment fragment;

    ItemClickListener4(SubtitleListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the tapped position and row view on, with the flag set to true.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectSubtitle(position, view, true);
    }
}
