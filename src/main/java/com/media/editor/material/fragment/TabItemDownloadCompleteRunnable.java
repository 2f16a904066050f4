/*
 * Finishes a successful sticker download on the UI thread. It hides the wheel, redraws the list
 * and gives the owner's listener the name. When StickerClassifyFragment.sSelectedId is not -1, it
 * also dispatches the item's selection.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;

class TabItemDownloadCompleteRunnable implements Runnable {
    final DownloadStatusListener owner;

    TabItemDownloadCompleteRunnable(DownloadStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger2.d("FragmentSubtitleTabItem", " completed: ", new Object[0]);
        owner.holder.progressWheel.setVisibility(View.GONE);
        owner.holder.progressWheel.stop();
        // The bean is already LOADED when this runs, so the redraw reads the new status.
        owner.owner.adapter.notifyDataSetChanged();
        if (owner.owner.listener != null) {
            owner.owner.listener.onCompleted(owner.name);
        }
        if (StickerClassifyFragment.sSelectedId != -1) {
            owner.owner.dispatchSelection(owner.position, owner.bean, owner.name, false);
        }
    }

};
