/*
 * Calls a listener's onTick every 30 milliseconds on a java.util.Timer thread, starting
 * immediately. start stores the listener before scheduling, and stop cancels the timer and task
 * before clearing the listener. TickTask reads that listener on each run.
 */
package com.qihoo.recorder.business;

import java.util.Timer;
import java.util.TimerTask;

public class TickTimer {
    private Timer timer;
    private TimerTask task;
    TickListener listener;

    private void startTimer() {
        if (timer == null)
            timer = new Timer();

        // Scheduling only when no task exists keeps repeated start calls from adding a second
        // task.
        if (task == null) {
            task = new TickTask(this);
            timer.scheduleAtFixedRate(task, 0, 30);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so both references are dropped and startTimer
     * builds fresh ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void start(TickListener listener) {
        this.listener = listener;
        startTimer();
    }

    public void stop() {
        stopTimer();
        this.listener = null;
    }

    interface TickListener {
        public int onTick();
    }
}
