/*
 * Confirm click on the consume alert only closes the owning dialog; no listener callback is fired.
 */
package com.media.editor.quality;

import android.view.View;

/**
 * 确认按钮回调
 */

class ConfirmDismissListener implements View.OnClickListener {

    final VoiceToWordsConsumeDialog owner;

    ConfirmDismissListener(VoiceToWordsConsumeDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.closeDialog();
    }
}
