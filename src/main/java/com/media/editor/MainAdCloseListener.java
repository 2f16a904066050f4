/*
 * Ad listener that keeps the adapter's behavior and, on close, hides MainActivity's mask view and
 * then runs the version-upgrade check.
 */
package com.media.editor;

import android.view.View;

import co.talmevel.lib.ad.base.AdListenerAdapter;

/**
 * 广告关闭监听：与 MainActivity 相关。
 */
class MainAdCloseListener extends AdListenerAdapter {

    final MainActivity activity;

    MainAdCloseListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
    }

    @Override
    public void onClose() {
        super.onClose();
        // There is no null check here, so adMaskView must be set before the close event.
        activity.adMaskView.setVisibility(View.GONE);
        activity.checkVersionUpgrade();
    }
}
