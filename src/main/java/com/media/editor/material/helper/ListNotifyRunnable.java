package com.media.editor.material.helper;

import java.util.List;

// 列表通知
class ListNotifyRunnable implements Runnable {
  final EffectHelper owner;
  final List list;

  ListNotifyRunnable(EffectHelper owner, List list) {
    this.owner = owner;
    this.list = list;
  }

  /**
   * listener is checked when the runnable runs, not when it is created.
   */
  @Override public void run() {
    if (owner.listener != null) {
      owner.listener.onSuccess(list);
    }
  }
}
