/*
 * Forwards an item click in the subtitle tab's list to the owning fragment's applySubtitle with
 * the clicked position and view, passing true as the third argument.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class SubtitleTabItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentSubtitleTabItem owner;

    SubtitleTabItemClickListener(FragmentSubtitleTabItem owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.applySubtitle(position, view, true);
    }
}
