/*
 * Click handler bound to one share item. It forwards the item to the adapter's listener as it
 * stands at click time, and does nothing when no listener is set.
 */
package com.media.editor.overseashare;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareAdapter adapter;

    final OverSeaShareParams item;

    ShareItemClickListener(ShareAdapter adapter, OverSeaShareParams xp) {
        this.adapter = adapter;
        item = xp;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
        }
    }
}
