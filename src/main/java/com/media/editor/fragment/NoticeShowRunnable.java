/*
 * Delayed task that, once its delay elapses, makes the loading root visible and shows the loading
 * view on the audio trim fragment.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.helper.DelayedTask;

/**
 * 显示加载进度视图
 */
class NoticeShowRunnable extends DelayedTask {
    final AudioExtractTrimFragment owner;
    NoticeShowRunnable(AudioExtractTrimFragment owner) { this.owner = owner; }

    @Override
    public void onDelayed() {
        owner.loadingRoot.setVisibility(View.VISIBLE);
        owner.loadingView.show();
    }
}
