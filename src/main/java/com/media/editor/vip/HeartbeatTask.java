/*
 * TimerTask that, each time it fires, sends empty message 1 to the owning VipFragment's
 * scrollHandler.
 */
package com.media.editor.vip;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final VipFragment host;

    HeartbeatTask(VipFragment vipFragment) {
        this.host = vipFragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.host.scrollHandler.sendEmptyMessage(1);
    }
}
