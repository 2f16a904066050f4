package com.media.editor.material.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;

/**
 * Runs once a sticker download completes: it hides and stops the progress view, refreshes the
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
        tabItem.holder.progressWheel.setVisibility(View.GONE);
        tabItem.holder.progressWheel.stopLoading();
        tabItem.fragment.adapter.notifyDataSetChanged();

        if (tabItem.fragment.listener != null) {
            tabItem.fragment.listener.onCompleted(tabItem.filePath);
        }
        // Re-selects only when sSelectedId is not -1.
        if (StickerClassifyFragment.sSelectedId != -1) {
            tabItem.fragment.notifySelected(tabItem.position, tabItem.bean, tabItem.filePath);
        }
    }
}
