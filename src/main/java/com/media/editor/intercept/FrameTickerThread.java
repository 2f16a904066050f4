/*
 * Runs a polling loop that, until setStopped(true) is called, sleeps about 10 ms and then sends an
 * empty message with messageWhat to the handler, if one is set. The stopped flag is volatile, so a
 * stop set from another thread ends the loop after its current pass. An interrupt is only printed,
 * and the loop keeps going.
 */
package com.media.editor.intercept;

import android.os.Handler;

public class FrameTickerThread extends Thread {
    private Handler handler;
    private volatile boolean stopped = false;
    /**
     * Stays -1 unless setMessageWhat is called before or while the loop runs.
     */
    private int messageWhat = -1;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void run() {
        while (stopped == false) {
            try {
                Thread.sleep(10);
                if (handler != null) {
                    handler.sendEmptyMessage(messageWhat);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setMessageWhat(int messageWhat) {
        this.messageWhat = messageWhat;
    }
}
