package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the media picked before the editor opened to it, the same way a later pick arrives.
 */
class SelectedItemsTask implements Runnable {
    final EditFragment owner;
    final ArrayList<SelectedItemAdapter.Item> items;

    SelectedItemsTask(EditFragment owner, ArrayList<SelectedItemAdapter.Item> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<MediaBean> beans = new ArrayList<>();
        for (SelectedItemAdapter.Item item : items) {
            beans.add(item.media);
        }
        owner.OnAddResList(beans, items, null);
    }
}
