/*
 * Loops playback over a range of a playlist. setRange normalizes the range, creates a Player under
 * the source "auto_play_looper" and registers LoopCheckCallback, which seeks back to start
 * whenever a position event reaches end. play, pause and stop go straight to that Player.
 */
package com.qihoo.qmev3.biz;

import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmev3.deferred.DeferredTask;

/**
 * 自动循环播放器：控制一段事件的来回播放，从start到end之间来回播放
 */
public class AutoPlayLooper {

    private static final String TAG = "f";

    // 开始时间
    int start;
    // 结束时间
    int end;
    // 播放的数据源
    Player player;

    public AutoPlayLooper(playlist playlist) {
        setRange(playlist, 0, -1);
    }

    public AutoPlayLooper(playlist playlist, int start, int end) {
        setRange(playlist, start, end);
    }

    public AutoPlayLooper(playlist playlist, int start) {
        setRange(playlist, start, -1);
    }

    /**
     * 设置播放范围
     */
    private void setRange(playlist playlist, int start, int end) {
        this.start = start;
        this.end = end;

        if (end == -1) {
            this.end = playlist.length() - 1;
        }

        // Example: length 100, start 120, end 10 gives start 99 and end 10, which the swap below
        // turns into 10..99.
        this.start = Math.max(0, Math.min(this.start, playlist.length() - 1));
        this.end = Math.max(0, Math.min(this.end, playlist.length() - 1));

        int clampedStart = this.start;
        int clampedEnd = this.end;
        if (clampedStart > clampedEnd) {
            this.end = clampedStart;
            this.start = clampedEnd;
        }

        // Throws IllegalArgumentException if this engine id already has a Player under this
        // source.
        player = Player.create(playlist, "auto_play_looper");
        // 注册播放状态的事件
        player.getPositionEvents().progress(new LoopCheckCallback(this));
    }

    static String getTag() {
        return TAG;
    }

    public DeferredTask<Integer> stop() {
        return player.stop();
    }

    public void pause() {
        player.pause().done(new PauseCallback(this));
    }

    public void play() {
        player.play().done(new PlayCallback(this));
    }
}
