package com.qihoo.qmev3.biz;

import android.util.Pair;

import com.qihoo.qmev3.deferred.Callback2;

class LoopCheckCallback extends Callback2<Pair<Integer, Long>> {
    final AutoPlayLooper looper;

    LoopCheckCallback(AutoPlayLooper l) {
        looper = l;
    }

    @Override
    public void run(Pair<Integer, Long> p) {
        // Runs on every position event. The loop restarts when the reported position reaches
        // or passes end.
        if (p.second.longValue() >= looper.end) {
            // 调用加到event queue中处理
            looper.player.seek(looper.start, true).done(new SeekZeroCallback(this));
        }
    }
}
