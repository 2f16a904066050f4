/*
 * Background ticker that posts an empty message to its handler about every 10 ms until
 * requestStop: 1001 when altMessage is set, otherwise 1000.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;

public class TickerThread extends Thread {
    public Handler handler = null;
    private boolean altMessage;
    /**
     * volatile, so a stop set from another thread is seen at the next loop check.
     */
    private volatile boolean stopRequested;

    public TickerThread(Handler handler) {
        this.handler = handler;
    }

    public void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        while (true) {
            if (stopRequested) {
                return;
            }

            // The catch swallows InterruptedException, so interrupting does not end the loop;
            // requestStop is the only exit.
            try {
                Thread.sleep(10);

                if (!altMessage) {
                    handler.sendEmptyMessage(1000);
                } else {
                    handler.sendEmptyMessage(1001);
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Can flip direction while running, and returns this for chaining.
     */
    public TickerThread setAltMessage(boolean value) {
        altMessage = value;

        return this;
    }
}
