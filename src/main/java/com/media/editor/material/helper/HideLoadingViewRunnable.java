/*
 * When run, sets the callback's loading view to GONE and stops it; loadingView is used without a
 * null check.
 */
package com.media.editor.material.helper;

import android.view.View;

// 隐藏加载视图
class HideLoadingViewRunnable implements Runnable {
  final MaterialDownloadCallback holder;

  HideLoadingViewRunnable(MaterialDownloadCallback holder) {
    this.holder = holder;
  }

  @Override public void run() {
    // 隐藏加载视图
    holder.loadingView.setVisibility(View.GONE);
    holder.loadingView.stopLoading();
  }
}
