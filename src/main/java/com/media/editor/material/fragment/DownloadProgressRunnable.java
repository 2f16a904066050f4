/*
 * Passes one download progress value to the sticker tab fragment's listener on whatever thread it
 * is posted to.
 */
package com.media.editor.material.fragment;

class DownloadProgressRunnable implements Runnable {
    final DownloadStatusListener owner;
    final int progress;

    DownloadProgressRunnable(DownloadStatusListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The percent value is multiplied by 3.6 and truncated, so 50 gives 180 and 33 gives 118.
        int progressReal = (int) (progress * 3.6);
        if (owner.owner.listener != null) {
            owner.owner.listener.onProgress(owner.downloader, progressReal, progress);
        }
        long currentTabId = StickerClassifyFragment.sSelectedId;
    }
};
