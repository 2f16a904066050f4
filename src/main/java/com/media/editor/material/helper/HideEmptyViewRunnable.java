/*
 * Sets the callback's status layout to GONE when run; statusLayout must be non-null then, as it is
 * not checked.
 */
package com.media.editor.material.helper;

import android.view.View;

// 隐藏空视图
class HideEmptyViewRunnable implements Runnable {
  final MaterialDownloadCallback holder;

  HideEmptyViewRunnable(MaterialDownloadCallback holder) {
    this.holder = holder;
  }

  @Override public void run() {
    // 隐藏空视图
    holder.statusLayout.setVisibility(View.GONE);
  }
}
