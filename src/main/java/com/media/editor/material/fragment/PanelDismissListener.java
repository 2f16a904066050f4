/*
 * When the panel dialog is dismissed, clears the load-pending flag on the store fragment's
 * rewarded ad agent, if one exists.
 */
package com.media.editor.material.fragment;

import android.content.DialogInterface;

class PanelDismissListener implements DialogInterface.OnDismissListener {
    final StickerStoreFragment owner;

    PanelDismissListener(StickerStoreFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != this.owner.rewardedAdAgent) {
            this.owner.rewardedAdAgent.setLoadPending(false);
        }

    }
}
