/*
 * Casts the grid's first child to SmartGridRecyclerView and reinstalls the long-press listener
 * from createItemRenderer on its adapter, then calls refreshPage(true, 1).
 */
package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.ui.universallist.SmartGridRecyclerView;

class GifRefreshTask implements Runnable {
    final GifDialogFragment dialog;

    GifRefreshTask(GifDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Any failure of the cast or the lookup is printed and skipped, so the page refresh still
        // runs.
        if (dialog.gridView != null) {
            try {
                ((SmartGridRecyclerView) dialog.gridView.getChildAt(0)).getGifsAdapter().setItemLongPressListener(dialog.createItemRenderer());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.refreshPage(true, 1);
    }
}
