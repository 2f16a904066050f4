/*
 * Reacts to the voice-to-words VIP dialog for TransferDurationHelper: a buy click triggers a VIP
 * feature check for ksubtitle, and closing the dialog first asks the helper's callback, if set, to
 * retry. Both paths then call notifyCallback(false).
 */
package com.media.editor.material.helper;

import com.media.editor.quality.VoiceToWordsVipDialog;
import com.media.editor.vip.VipManager;

class SubtitleTaskCallback implements VoiceToWordsVipDialog.VipListener {
    final TransferDurationHelper owner;

    SubtitleTaskCallback(TransferDurationHelper transferDurationHelper) {
        this.owner = transferDurationHelper;
    }

    @Override // com.media.editor.quality.VoiceToWordsVipDialog.VipListener
    public void onBuyClick() {
        VipManager.getInstance().checkVipFeature("ksubtitle");
        this.owner.notifyCallback(false);
    }

    @Override // com.media.editor.quality.VoiceToWordsVipDialog.VipListener
    public void destroy() {
        if (this.owner.callback != null) {
            this.owner.callback.onRetry();
        }
        this.owner.notifyCallback(false);
    }
}
