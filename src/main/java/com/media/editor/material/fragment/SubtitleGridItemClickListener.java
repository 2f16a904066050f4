/*
 * Routes a grid item click to SubtitleListFragment.selectSubtitle with the clicked position and
 * view, passing true as the third argument.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class SubtitleGridItemClickListener implements AdapterView.OnItemClickListener {
    final SubtitleListFragment fragment;

    SubtitleGridItemClickListener(SubtitleListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectSubtitle(position, view, true);
    }
}
