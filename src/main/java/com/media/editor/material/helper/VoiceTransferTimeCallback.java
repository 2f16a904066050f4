/*
 * Handles the result of reporting a voice transfer duration for TransferDurationHelper, keeping
 * the seconds figure given at construction. Success and error both call notifyCallback(false)
 * first. After that, success shows a consume toast only if the host fragment still has an activity
 * and a context, and error only logs.
 */
package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.credit.CreditToast;
import com.media.editor.material.listener.ReportDurationListener;
import com.media.editor.util.AssetUtils;

import com.badlogic.utils.Logger2;

// 上报时长成功后，提示本次消耗的时长
class VoiceTransferTimeCallback implements ReportDurationListener {
    final long durationSeconds;
    final TransferDurationHelper owner;

    VoiceTransferTimeCallback(TransferDurationHelper helper, long durationSeconds) {
        this.owner = helper;
        this.durationSeconds = durationSeconds;
    }

    @Override // com.media.editor.material.listener.ReportDurationListener
    public void onSuccess() {
        this.owner.notifyCallback(false);
        if (this.owner.hostFragment != null && this.owner.hostFragment.getActivity() != null && this.owner.hostFragment.getContext() != null) {
            // The duration text is the number followed by the localized second string, e.g. 42
            // gives "42" followed by that string.
            CreditToast.showConsume(MediaApplication.getAppContext(), AssetUtils.getString(R.string.voice_transfer_suc_consumed),  this.durationSeconds + AssetUtils.getString(R.string.second), 0);
        }
    }

    @Override // com.media.editor.material.listener.ReportDurationListener
    public void onError(int code, String msg) {
        this.owner.notifyCallback(false);
        Logger2.e("mtest", msg + " 转写上报时长失败");
    }
}
