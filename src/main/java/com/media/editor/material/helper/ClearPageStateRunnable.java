/*
 * Hides the loading state of the callback's page layout when run, and does nothing if the callback
 * has no page layout.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

// 清除页面状态响应
class ClearPageStateRunnable implements Runnable {
  final StickerClassifyCallback task;

  ClearPageStateRunnable(StickerClassifyCallback task) {
    this.task = task;
  }

  @Override public void run() {
    PageStateLayout pageState = task.pageState;
    if (null != pageState) {
      pageState.hideLoading();
    }
  }
}
