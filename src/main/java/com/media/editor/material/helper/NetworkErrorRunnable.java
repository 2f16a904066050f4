/*
 * Calls the helper's loadAnimations with the path, code -1 and a fixed network message, passing
 * showError last.
 */
package com.media.editor.material.helper;

// 网络错误反馈
class NetworkErrorRunnable implements Runnable {
  final StickerHelper helper;
  final String path;
  final boolean showError;

  NetworkErrorRunnable(StickerHelper stickerHelper, String path, boolean showError) {
    this.helper = stickerHelper;
    this.path = path;
    this.showError = showError;
  }

  @Override public void run() {
    helper.loadAnimations(path, -1, "network not connected", showError);
  }
}
