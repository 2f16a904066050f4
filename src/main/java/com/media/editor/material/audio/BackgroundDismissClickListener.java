/*
 * Routes taps on the background-color screen's dismiss button to the owning fragment's
 * revertBackground, passing false; the listener holds no state of its own.
 */
package com.media.editor.material.audio;

import android.view.View;

/**
 * Click listener for dismiss button in TrackBgColorFragment
 * 背景色编辑界面取消按钮的点击事件监听
 */
class BackgroundDismissClickListener implements View.OnClickListener {

    final TrackBgColorFragment owner;

    BackgroundDismissClickListener(TrackBgColorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.revertBackground(false);
    }

}
