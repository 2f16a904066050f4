/*
 * Hides the callback's loading view and calls stopLoading on it; loadingView must be non-null when
 * this runs.
 */
package com.media.editor.material.helper;

import android.view.View;

// 隐藏加载视图
class HideFailViewRunnable implements Runnable {
  final MaterialDownloadCallback holder;

  HideFailViewRunnable(MaterialDownloadCallback holder) {
    this.holder = holder;
  }

  @Override public void run() {
    // 隐藏加载视图
    holder.loadingView.setVisibility(View.GONE);
    holder.loadingView.stopLoading();
  }
}
