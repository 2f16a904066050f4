/*
 * Runnable that, when run, takes the first child of the fragment's grid view as a
 * SmartGridRecyclerView and installs the fragment's long-press action on that view's gifs adapter.
 */
package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.ui.universallist.SmartGridRecyclerView;

class AdapterUpdateTask implements Runnable {
    final GiphyStickerFragment fragment;

    AdapterUpdateTask(GiphyStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped while the grid is unbound; a failed cast or lookup is caught and printed,
        // leaving no listener installed.
        if (fragment.gridView != null) {
            try {
                ((SmartGridRecyclerView) fragment.gridView.getChildAt(0)).getGifsAdapter().setItemLongPressListener(fragment.getLongPressAction());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
