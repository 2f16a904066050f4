/*
 * Forwards a click to the adapter's item click listener, passing the bean and the position that
 * were captured when this listener was created.
 */
package com.media.editor.scan;

import android.view.View;

class ItemPlayListener implements View.OnClickListener{

    final FolderScanAdapter adapter;
    final MediaBean bean;
    final int position;
    ItemPlayListener(FolderScanAdapter adapter, MediaBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        adapter.onItemClickListener.onItemClick(bean, position);
    }
}
