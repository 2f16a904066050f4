/*
 * Shows the placeholder and status layouts, and hides and stops the loading view, skipping any
 * step whose view is null.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.RelativeLayout;

// 切换视图
class SwitchViewsRunnable implements Runnable {
  final MaterialDownloadCallback holder;

  SwitchViewsRunnable(MaterialDownloadCallback holder) {
    this.holder = holder;
  }

  @Override public void run() {
    // 显示主视图
    RelativeLayout placeholderLayout = holder.placeholderLayout;
    if (placeholderLayout != null) {
      placeholderLayout.setVisibility(View.VISIBLE);
    }
    // 隐藏加载视图
    if (holder.loadingView != null) {
      holder.loadingView.setVisibility(View.GONE);
      holder.loadingView.stopLoading();
    }
    // 显示空视图
    RelativeLayout statusLayout = holder.statusLayout;
    if (statusLayout != null) {
      statusLayout.setVisibility(View.VISIBLE);
    }
  }
}
