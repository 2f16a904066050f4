package com.qihoo.render.common.mediatools;

/**
 * The image manager's background decoder: a thread that keeps running the decode queue (each run
 * decodes at most one queued image) until stopped.
 */
public class DecodeWorker {
    private static final long IDLE_MS = 2;
    private Runnable queue;
    private Thread thread;
    private volatile boolean running;

    /** 0, or -19 without a queue. */
    public int init(Runnable decodeQueue) {
        if (decodeQueue == null) {
            return -19;
        }
        this.queue = decodeQueue;
        return 0;
    }

    /** 0, or -19 when not initialised. Starting twice is harmless. */
    public synchronized int start() {
        if (queue == null) {
            return -19;
        }
        if (thread != null) {
            return 0;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    queue.run();
                    try {
                        Thread.sleep(IDLE_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "MTDecodeWorker");
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    public void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
            thread = null;
        }
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        stop();
        queue = null;
    }

    public boolean isRunning() {
        return running;
    }
}
