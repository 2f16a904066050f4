/*
 * Counts down RewardDialog once per second: each what-1 message decrements owner.countdown, shows
 * the new value and queues the next tick.
 */
package com.media.editor.util;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.media.editor.R;

class CountdownCallback implements Handler.Callback {
    final RewardDialog owner;

    CountdownCallback(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            if (owner.countdown >= 1) {
                --owner.countdown;
                owner.interstitialText.setText(String.format(AssetUtils.getString(R.string.by_watch_an_ad_in_s), owner.countdown));
                owner.handler.sendEmptyMessageDelayed(1, 1000L);
            } else {
                // At 0, all queued ticks are cleared; a showing dialog then calls onRewardShow if
                // rewardShown is set, or is dismissed otherwise. Starting from 5, ticks at 1–5 s
                // show 4 down to 0, and the tick at 6 s ends the countdown.
                owner.handler.removeCallbacksAndMessages((Object)null);
                if (owner.isDialogShowing()) {
                    if (owner.rewardShown) {
                        RewardDialog.RewardListener listener = owner.listener;
                        if (listener != null) {
                            listener.onRewardShow();
                        }
                    } else {
                        owner.dismissDialog();
                    }
                }
            }
        }

        return false;
    }
}
