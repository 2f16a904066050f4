/*
 * Logs "play ok" under AutoPlayLooper's tag once the task returned by the looper's play() reports
 * done.
 */
package com.qihoo.qmev3.biz;

import android.util.Log;

import com.qihoo.qmev3.deferred.Callback2;

class PlayCallback extends Callback2<Integer> {
    final AutoPlayLooper looper;

    PlayCallback(AutoPlayLooper l) {
        looper = l;
    }

    @Override
    public void run(Integer result) {
        Log.d(AutoPlayLooper.getTag(), "play ok");
    }
}
