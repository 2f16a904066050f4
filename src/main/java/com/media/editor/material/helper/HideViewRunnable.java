/*
 * Sets the callback's status layout to GONE when run; statusLayout must already be set, since it
 * is not checked.
 */
package com.media.editor.material.helper;

import android.view.View;

// 隐藏视图
class HideViewRunnable implements Runnable {
  final MaterialDownloadCallback holder;

  HideViewRunnable(MaterialDownloadCallback holder) {
    this.holder = holder;
  }

  @Override public void run() {
    // 隐藏空视图
    holder.statusLayout.setVisibility(View.GONE);
  }
}
