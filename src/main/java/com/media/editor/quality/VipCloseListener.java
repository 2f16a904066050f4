/*
 * Close click dismisses the VIP dialog without any listener call except the destroy that onDestroy
 * sends.
 */
package com.media.editor.quality;

import android.view.View;

/**
 * 关闭按钮回调
 */

class VipCloseListener implements View.OnClickListener {

    final VoiceToWordsVipDialog owner;

    VipCloseListener(VoiceToWordsVipDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.closeDialog();
    }
}
