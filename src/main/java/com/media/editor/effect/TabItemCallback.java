/*
 * Item listener holding a SelectFragment whose click handler does nothing.
 */
package com.media.editor.effect;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.AdapterItemNotifier;

class TabItemCallback implements AdapterItemNotifier.ItemListener {

    final SelectFragment fragment;

    TabItemCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
    }
}
