/*
 * Gates voice-to-subtitle transfer on VIP status and remaining time. requestTransfer sends VIP
 * users into a credit query whose listener, RestTimeCallback, carries the expected duration, and
 * shows the VIP dialog to everyone else. checkRemainingTime compares the expected and remaining
 * milliseconds, then either calls onProceed or shows a tip dialog and reports false.
 * reportTransferTime sends the used time in whole seconds through the same CreditProfileNetHelper,
 * with a VoiceTransferTimeCallback as listener.
 */
package com.media.editor.material.helper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.R;
import com.media.editor.homepage.credit.CreditProfileNetHelper;
import com.media.editor.quality.VoiceToWordDialog;
import com.media.editor.quality.VoiceToWordsConsumeDialog;
import com.media.editor.quality.VoiceToWordsVipDialog;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.vip.VipManager;

import com.badlogic.utils.Logger2;

/**
 * Runs a transfer-duration check and reports every failure path through
 * TransferCallback.onResult(false). Call init before requestTransfer and reportTransferTime,
 * which read hostFragment without a null check.
 */
public class TransferDurationHelper {

    /**
     * Created on first use and shared by both requests; each request sets a new listener on it
     * before asking.
     */
    private CreditProfileNetHelper adLoader;
    Fragment hostFragment;
    long remainingDuration;
    private long requestedDuration;
    public TransferCallback callback;


    // 显示会员弹窗
    private void showRemainDialog() {
        // A null host, an unavailable fragment or a missing child FragmentManager each end in
        // onResult(false) without showing the dialog.
        if (hostFragment == null) {
            notifyCallback(false);
            return;
        }
        VoiceToWordsVipDialog dialog = VoiceToWordsVipDialog.newInstance();
        dialog.setListener(new SubtitleTaskCallback(this)
        );
        if (FragmentHelper.isFragmentAvailable(hostFragment)) {
            FragmentManager fm = FragmentHelper.getSafeChildManager(hostFragment);
            if (fm != null) {
                dialog.show(fm, VoiceToWordDialog.class.getSimpleName());
            } else {
                notifyCallback(false);
            }
        } else {
            notifyCallback(false);
            return;
        }

    }

    // 将时长格式化为易读文本
    private String formatDuration(long durationMs) {
        // Values are in milliseconds, and any leftover below one second is dropped. For example,
        // 45 000 gives 45 seconds, 59 999 gives 59 seconds and 125 000 gives 2 minutes 5 seconds.
        // Zero or less returns a fixed literal instead of the string resources.
        if (durationMs <= 0) return "0秒";
        if (durationMs < 60 * 1000) {
            return durationMs / 1000 + AssetUtils.getString(R.string.second);
        }
        long min = durationMs / (60 * 1000);
        long sec = (durationMs % (60 * 1000)) / 1000;
        return min + AssetUtils.getString(R.string.minute) + sec + AssetUtils.getString(R.string.second);
    }

    // 设置剩余时长回调，并查询剩余时长
    private void loadRewardAd(long expectDuration) {
        if (adLoader == null) {
            adLoader = new CreditProfileNetHelper();
        }
        adLoader.setCreditListener(new RestTimeCallback(this, expectDuration));
        // Passes 0 where reportTransferTime passes the seconds used.
        adLoader.requestCredit(hostFragment.getContext(), null, 0);
    }

    public void init(Fragment f, TransferCallback cb) {
        hostFragment = f;
        callback = cb;
    }

    /**
     * ms is in milliseconds; it reaches checkRemainingTime through the listener and is compared
     * there against the 30-minute limit. Non-VIP users never reach the credit query.
     */
    public void requestTransfer(long ms) {
        this.requestedDuration = ms;
        if (isVipActive()) {
            Logger2.i("mtest", "请求转写时长和广告激活", new Object[0]);
            loadRewardAd(ms);
        } else {
            showRemainDialog();
        }
    }

    public void reportTransferTime(long transferTimeMillis) {
        // Integer division truncates, so 999 ms becomes 0 seconds and is rejected, while 61 500 ms
        // is reported as 61.
        long transferTimeSeconds = transferTimeMillis / 1000;
        if (transferTimeSeconds <= 0) {
            ToastUtils.showToast("上报的转时长有误 useTransferTime: " + transferTimeMillis);
            notifyCallback(false);
            return;
        }
        if (adLoader == null) {
            adLoader = new CreditProfileNetHelper();
        }
        adLoader.setCreditListener(new VoiceTransferTimeCallback(this, transferTimeSeconds)
        );
        adLoader.requestCredit(hostFragment.getContext(), null, transferTimeSeconds);
    }

    private boolean isVipActive() {
        return VipManager.getInstance().isVip2();
    }


    // 根据剩余时长向用户提示
    void checkRemainingTime(long expectedMs, long remainingMs) {
        // The checks run in a fixed order: no time left, then over the limit whatever remains,
        // then not enough left. For example, expected 1 200 000 with remaining 900 000 reaches the
        // third dialog, which shows 15 minutes 0 seconds; remaining equal to expected proceeds.
        if (remainingMs <= 0) {
            // 当天无剩余时长
            showTipDialog(
                    AssetUtils.getString(R.string.insufficient_remaining_time),
                    AssetUtils.getString(R.string.please_come_tomorrow),
                    AssetUtils.getString(R.string.ensure)
            );
            notifyCallback(false);
            return;
        }
        // 1 800 000 ms is 30 × 60 × 1000, that is 30 minutes.
        if (expectedMs > 1800000L) {
            // 预期时长超过30分钟
            showTipDialog(
                    AssetUtils.getString(R.string.insufficient_remaining_time),
                    AssetUtils.getString(R.string.vip_use_30_minute_please_change_res_duration),
                    AssetUtils.getString(R.string.ensure)
            );
            notifyCallback(false);
            return;
        }
        if (remainingMs < expectedMs) {
            // 剩余时长不足以覆盖当前素材
            String remainTxt = formatDuration(remainingMs);
            showTipDialog(
                    AssetUtils.getString(R.string.insufficient_remaining_time),
                    AssetUtils.getString(R.string.today_remain_duration) + remainTxt + AssetUtils.getString(R.string.please_change_res_duration),
                    AssetUtils.getString(R.string.ensure)
            );
            notifyCallback(false);
        } else {
            // 剩余时长够用，继续执行
            if (callback != null) {
                // Success calls only onProceed; onResult is not called with true here.
                callback.onProceed();
            } else {
                ToastUtils.showToast("callback is null");
                notifyCallback(false);
            }
        }
    }

    // 弹出提示弹窗
    private void showTipDialog(String title, String msg, String confirmText) {
        DialogFragment dialog = VoiceToWordsConsumeDialog.newInstance(title, msg, confirmText);
        // When the fragment is unavailable or has no child manager the dialog is simply not shown,
        // but the callers still report false.
        if (FragmentHelper.isFragmentAvailable(hostFragment)) {
            FragmentManager fm = FragmentHelper.getSafeChildManager(hostFragment);
            if (fm != null) {
                dialog.show(fm, VoiceToWordDialog.class.getSimpleName());
            }
        }
    }

    public interface TransferCallback {
        void onProceed();

        void onRetry();

        void onResult(boolean result);
    }

    /**
     * A no-op when no callback was set through init.
     */
    void notifyCallback(boolean res) {
        if (callback != null) {
            callback.onResult(res);
        }
    }

}
