/*
 * Keeps one selected item in FolderScanAdapter. A click deselects the previously selected holder,
 * selects this one, and stores its holder and media path on the adapter.
 */
package com.media.editor.scan;

import android.view.View;

class ItemSelectListener implements View.OnClickListener {
    final FolderScanAdapter adapter;
    final FolderScanAdapter.FolderViewHolder holder;
    final MediaBean bean;

    ItemSelectListener(FolderScanAdapter adapter, FolderScanAdapter.FolderViewHolder holder, MediaBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }
    @Override
    public void onClick(View v) {
        // Clicking the item that is already selected changes nothing.
        if (adapter.holder == holder) {
            return;
        }
        if (adapter.holder != null) {
            adapter.setSelectedState(adapter.holder, false);
        }
        adapter.setSelectedState(holder, true);
        adapter.holder = holder;
        adapter.selectedPath = bean.path;
    }
}
