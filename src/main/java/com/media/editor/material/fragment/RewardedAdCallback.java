/*
 * Rewarded ad listener for one sticker, carrying the same params map into every EventLogger call.
 * The reward callback unlocks the sticker and sets owner.needRefresh. The close callback reads
 * that flag to dismiss or reshow the detail dialog, then clears it.
 */
package com.media.editor.material.fragment;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.admob.RewardedListener;

import com.media.editor.MainActivity;
import com.media.editor.stickerstore.StickerStoreBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

/**
 * 广告播放监听回调
 */
class RewardedAdCallback implements RewardedListener {
    final StickerStoreFragment owner;
    final StickerStoreBean bean;
    final HashMap params;

    RewardedAdCallback(StickerStoreFragment stickerStoreFragment, StickerStoreBean dataItem,
                       HashMap arg3) {
        owner = stickerStoreFragment;
        bean = dataItem;
        params = arg3;
    }

    // 发放奖励：交给Fragment处理贴纸，标记需刷新并记录事件
    public void onRewardUserMinutes(BaseAd rewardedAd, int minutes) {
        owner.unlockSticker(bean);
        // This flag links the two callbacks: onRewardedAdClose checks it to choose between
        // dismissing and reshowing the dialog.
        owner.needRefresh = true;
        EventLogger.logEvent("ve_stickerShop_rewardedAd_finish", params);
    }

    // 广告关闭：未获得奖励时关闭详情弹窗，否则重新显示
    public void onRewardedAdClose(BaseAd rewardedAd) {
        if (owner.detailDialog != null) {
            owner.detailDialog.setLoading(false);
        }
        // If the dialog is already showing after a reward, it is neither refreshed nor shown
        // again.
        if (!owner.needRefresh) {
            if (owner.detailDialog != null) {
                owner.detailDialog.dismiss();
            }
        } else if (owner.detailDialog != null && !owner.detailDialog.isShowing()) {
            owner.detailDialog.refresh();
            owner.detailDialog.show();
        }
        rewardedAd.initMainHandler();
        // Cleared on every close, so the next ad starts without a pending reward.
        owner.needRefresh = false;
    }

    public void onRewardedAdError() {
        // On error the same bean and params are sent back to showRewardedAd, so each error
        // triggers another show attempt.
        owner.showRewardedAd(bean, params);
    }

    public void onRewardedAdOpen(BaseAd rewardedAd) {
        EventLogger.logEvent("ve_stickerShop_rewardedAd_show", params);
        // Opening the ad sets the shared MainActivity.skipNextAd flag to false.
        MainActivity.skipNextAd = false;
    }

    public void onRewardedAdLoaded(BaseAd rewardedAd) {
    }
}
