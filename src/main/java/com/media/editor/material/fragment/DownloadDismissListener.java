/*
 * When a dialog is dismissed, removes any queued messages with what 1001 from the store fragment's
 * handler, and clears the pending-load flag on the rewarded-ad agent if there is one.
 */
package com.media.editor.material.fragment;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final StickerStoreFragment fragment;

    DownloadDismissListener(StickerStoreFragment stickerStoreFragment) {
        this.fragment = stickerStoreFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.handler.removeMessages(1001);
        if (this.fragment.rewardedAdAgent != null) {
            this.fragment.rewardedAdAgent.setLoadPending(false);
        }
    }
}
