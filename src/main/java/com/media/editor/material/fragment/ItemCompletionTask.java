package com.media.editor.material.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;

/**
 * Runs once a sticker download completes: it hides and resets the progress view, refreshes the
 * list, then notifies the listener.
 */
class ItemCompletionTask implements Runnable {
    final StickerDownloadListener tabItem;

    ItemCompletionTask(StickerDownloadListener tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public void run() {
        Logger2.i("FragmentSubtitleTabItem", " completed: ", new Object[0]);
        tabItem.holder.progressView.setVisibility(View.GONE);
        tabItem.holder.progressView.reset();
        tabItem.owner.adapter.notifyDataSetChanged();

        if (tabItem.owner.listener != null) {
            tabItem.owner.listener.onDownloadFinished(tabItem.key);
        }
        // Re-selects only when sSelectedId is not -1.
        if (StickerClassifyFragment.sSelectedId != -1) {
            StickerTabItemFragment.notifySelected(tabItem.owner, tabItem.position, tabItem.bean, tabItem.key);
        }
    }
}
