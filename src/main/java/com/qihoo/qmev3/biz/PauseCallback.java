/*
 * Logs "pause ok" under AutoPlayLooper's tag once the task returned by the looper's pause()
 * reports done.
 */
package com.qihoo.qmev3.biz;

import android.util.Log;

import com.qihoo.qmev3.deferred.Callback2;

class PauseCallback extends Callback2<Integer> {
    final AutoPlayLooper looper;

    PauseCallback(AutoPlayLooper looper) {
        this.looper = looper;
    }

    @Override
    public void run(Integer result) {
        Log.d(AutoPlayLooper.getTag(), "pause ok");
    }
}
