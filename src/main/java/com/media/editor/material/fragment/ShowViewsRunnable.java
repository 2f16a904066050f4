package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.MaterialBaseHelper;

/**
 * Uses the owner fragment of a DeleteSelectedMaterialsTask: shows its grid, hides the add-sticker
 * layout and refreshes the adapter.
 */
class ShowViewsRunnable implements Runnable {
    final DeleteSelectedMaterialsTask t;

    ShowViewsRunnable(DeleteSelectedMaterialsTask task) {
        t = task;
    }

    @Override
    public void run() {
        // Returns before touching any view when the owner fragment is no longer alive.
        if (!MaterialBaseHelper.isFragmentAlive(t.owner)) return;
        t.owner.gridView.setVisibility(View.VISIBLE);
        t.owner.addStickerLayout.setVisibility(View.GONE);
        t.owner.adapter.notifyDataSetChanged();
    }
}
