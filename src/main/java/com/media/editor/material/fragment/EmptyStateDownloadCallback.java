/*
 * Download callback that makes the owning sticker tab recompute its empty state once a download
 * ends, whether it succeeded or failed.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.callback.DownloadCallback;

class EmptyStateDownloadCallback implements DownloadCallback {
    final StickerTabItemFragment owner;

    EmptyStateDownloadCallback(StickerTabItemFragment owner) {
        this.owner = owner;
    }

    @Override // com.media.editor.material.callback.DownloadCallback
    public void onSuccess(Object fileName) {
        // The downloaded file name is ignored; only the refresh matters.
        this.owner.updateEmptyState();
    }

    @Override // com.media.editor.material.callback.DownloadCallback
    public void onFailure(Throwable t, String msg) {
        this.owner.updateEmptyState();
    }

    @Override // com.media.editor.material.callback.DownloadCallback
    public void onStart() {
    }
}
