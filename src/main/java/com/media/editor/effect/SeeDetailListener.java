/*
 * Maps a preview tap in a tab's media grid to that tab's item list and hands the media to the
 * parent listener.
 */
package com.media.editor.effect;

import android.view.View;

import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;

import java.util.List;

/**
 * The item's preview button opens the detail page of that media over the picker.
 */
class SeeDetailListener implements MediaGridAdapter.SeeDetailListener {
    private final SelectChildBaseFragment fragment;

    SeeDetailListener(SelectChildBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeeDetail(View clickView, int position) {
        List<MediaBean> items = fragment.adapter.getData();
        // Nothing opens without a parent listener, or when the position falls outside the list.
        // Position 5 in a list of 5 is one such case.
        if (fragment.parentListener == null || items == null || position < 0 || position >= items.size()) {
            return;
        }
        fragment.parentListener.showDetailFragment(fragment, items.get(position));
    }

    /**
     * Releasing the touch needs no handling here.
     */
    @Override
    public void onTouchReleased() {
    }
}
