package com.media.editor.effect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.AdapterItemNotifier;
import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Picks a media: in a tab's grid the tapped item, on the detail page the media it shows. Both go
 * through the tab's selectItem, which applies the duration and ratio checks.
 */
class ItemSelectListener implements AdapterItemNotifier.ItemListener, View.OnClickListener {
    private final SelectChildBaseFragment fragment;
    private final MediaDetailFragment detail;

    ItemSelectListener(SelectChildBaseFragment fragment) {
        this.fragment = fragment;
        this.detail = null;
    }

    ItemSelectListener(MediaDetailFragment detail) {
        this.fragment = null;
        this.detail = detail;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        List<MediaBean> items = fragment.adapter.getData();
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        fragment.selectItem(items.get(position), position);
    }

    @Override
    public void onClick(View v) {
        if (detail.listener != null && detail.mediaBean != null) {
            detail.listener.selectItem(detail.mediaBean, -1);
        }
    }
}
