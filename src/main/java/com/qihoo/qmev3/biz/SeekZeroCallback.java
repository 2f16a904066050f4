/*
 * Logs a debug line under AutoPlayLooper's tag once the seek that LoopCheckCallback issues back to
 * the looper's start completes.
 */
package com.qihoo.qmev3.biz;

import android.util.Log;

import com.qihoo.qmev3.deferred.Callback2;

class SeekZeroCallback extends Callback2<Integer> {
    final LoopCheckCallback looper;

    SeekZeroCallback(LoopCheckCallback looper) {
        this.looper = looper;
    }

    @Override
    public void run(Integer result) {
        Log.d(AutoPlayLooper.getTag(), "seek to 0");
    }
}
