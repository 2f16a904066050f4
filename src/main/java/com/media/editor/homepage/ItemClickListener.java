/*
 * Click handler that reads the clicked view's tag as an Integer position and passes it, with the
 * view, to the adapter's item click listener.
 */
package com.media.editor.homepage;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ProjectAdapter adapter;

    ItemClickListener(ProjectAdapter projectAdapter) {
        this.adapter = projectAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.adapter.onItemClickListener.onItemClick(view, ((Integer) view.getTag()).intValue());
    }
}
