/*
 * Makes the callback's placeholder layout visible when run; placeholderLayout must be non-null
 * then, as it is not checked.
 */
package com.media.editor.material.helper;

import android.view.View;

// 显示视图2
class ShowPlaceholderRunnable implements Runnable {
  final MaterialDownloadCallback holder;

  ShowPlaceholderRunnable(MaterialDownloadCallback holder) {
    this.holder = holder;
  }

  @Override public void run() {
    // 显示主视图
    holder.placeholderLayout.setVisibility(View.VISIBLE);
  }
}
