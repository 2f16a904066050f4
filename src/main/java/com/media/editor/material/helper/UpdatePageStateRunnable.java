/*
 * Hides the callback's page-state loading indicator when run, skipping it when no page layout was
 * given.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

// 更新页面状态响应
class UpdatePageStateRunnable implements Runnable {
  final StickerClassifyCallback task;

  UpdatePageStateRunnable(StickerClassifyCallback task) {
    this.task = task;
  }

  @Override public void run() {
    PageStateLayout pageState = task.pageState;
    if (null != pageState) {
      pageState.hideLoading();
    }
  }
}
