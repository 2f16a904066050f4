/*
 * Finishes a sticker list load for the owner fragment of the ImageStickerAddListener, doing
 * nothing once isFragmentAlive reports false. Both outcomes hide the loading layout, stop the
 * spinner and redraw the adapter. On success it also hides the add-sticker layout once materials
 * holds more than one entry. When the loaded list has exactly one item, it opens the entry at
 * position 1.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.callback.DownloadCallback;

import java.util.ArrayList;

class ListLoadCallback implements DownloadCallback {
    final ImageStickerAddListener loader;
    final ArrayList items;

    ListLoadCallback(ImageStickerAddListener magicPasterFragment, ArrayList arrayList) {
        loader = magicPasterFragment;
        items = arrayList;
    }

    @Override
    public void onFailure(Throwable t, String msg) {
        if (!MaterialBaseHelper.isFragmentAlive(loader.owner)) {
            return;
        }
        loader.owner.loadingLayout.setVisibility(View.GONE);
        loader.owner.loadingView.setVisibility(View.GONE);
        loader.owner.loadingView.stopAnimation();
        loader.owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object result) {
        if (!MaterialBaseHelper.isFragmentAlive(loader.owner)) {
            return;
        }
        loader.owner.loadingLayout.setVisibility(View.GONE);
        loader.owner.loadingView.setVisibility(View.GONE);
        loader.owner.loadingView.stopAnimation();
        loader.owner.adapter.notifyDataSetChanged();
        if (loader.owner.materials.size() > 1) {
            loader.owner.addStickerLayout.setVisibility(View.GONE);
        }
        if (items.size() == 1) {
            loader.owner.handleItemClick(1, null, false);
        }
    }

    /**
     * No work is done when a load starts.
     */
    @Override
    public void onStart() {
    }
}
