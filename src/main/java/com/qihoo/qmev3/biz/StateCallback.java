/*
 * Passes each status value from PlayerBody's statusDeferred to onStatusChanged, so every playlist
 * event drives the body's request queues.
 */
package com.qihoo.qmev3.biz;

import com.qihoo.qmev3.deferred.Callback2;

class StateCallback extends Callback2<Integer> {
    final Player.PlayerBody body;

    StateCallback(Player.PlayerBody body) {
        this.body = body;
    }

    @Override
    public void run(Integer eventCode) {
        body.onStatusChanged(eventCode.intValue());
    }
}
