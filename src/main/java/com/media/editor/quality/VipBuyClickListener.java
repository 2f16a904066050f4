/*
 * Buy click calls the dialog's VipListener.onBuyClick when a listener is set, then closes the
 * dialog in every case.
 */
package com.media.editor.quality;

import android.view.View;

/**
 * 购买按钮回调
 */

class VipBuyClickListener implements View.OnClickListener {

    final VoiceToWordsVipDialog owner;

    VipBuyClickListener(VoiceToWordsVipDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onBuyClick();
        }
        owner.closeDialog();
    }
}
