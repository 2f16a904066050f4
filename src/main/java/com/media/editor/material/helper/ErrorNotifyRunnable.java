package com.media.editor.material.helper;

// 错误通知
class ErrorNotifyRunnable implements Runnable {
  final EffectHelper owner;
  final int code;
  final String message;

  ErrorNotifyRunnable(EffectHelper owner, int code, String message) {
    this.owner = owner;
    this.code = code;
    this.message = message;
  }

  /**
   * listener is read when this runs, so a listener cleared before then gets no callback.
   */
  @Override public void run() {
    if (owner.listener != null) {
      owner.listener.onError(code, message);
    }
  }
}
