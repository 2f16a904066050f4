/*
 * Runs a once-per-second countdown for a StickerDetailDialog. Each message 1 lowers watchSeconds,
 * updates interstitialText and re-posts itself. Once the count is zero, it calls the listener's
 * onAction(5, sticker) if the dialog is showing and ready, or dismisses a showing dialog that is
 * not ready.
 */
package com.media.editor.stickerstore;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;

class CountdownMessageCallback implements Handler.Callback {
    final StickerDetailDialog dialog;

    CountdownMessageCallback(StickerDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            if (dialog.watchSeconds >= 1) {
                dialog.watchSeconds--;
                dialog.interstitialText.setText(String.format(AssetUtils.getString(R.string.by_watch_an_ad_in_s), dialog.watchSeconds));
                dialog.handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                // Clears every pending message so no tick follows the end. With watchSeconds 2,
                // the text shows 1 and then 0, and the third tick lands here.
                dialog.handler.removeCallbacksAndMessages(null);
                if (dialog.isShowing()) {
                    if (dialog.ready){
                        if (dialog.listener != null) dialog.listener.onAction(5, dialog.sticker);
                    }else dialog.dismiss();
                }
            }
        }
        // Returning false lets the Handler's own handleMessage also see the message.
        return false;
    }
}
