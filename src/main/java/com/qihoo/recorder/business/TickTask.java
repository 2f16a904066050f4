/*
 * Timer task that forwards each run to its owner's current listener and skips runs with no
 * listener set.
 */
package com.qihoo.recorder.business;

import java.util.TimerTask;

class TickTask extends TimerTask {
    TickTask(TickTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onTick();
    }

    final TickTimer owner;
}
