/*
 * Runs one background looper thread and hands each posted message to a Callback on that thread.
 * start() launches the thread and blocks until the thread has built its Handler. post() queues a
 * message only while that Handler is ready. quit() queues MSG_QUIT, so the loop stops only after
 * earlier messages are handled. When the loop ends, the thread clears ready, running and handler
 * under the lock, so start() can launch a new thread later.
 */
package com.qihoo.recorder.encoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RecordExecutor implements Runnable {
    private static final String TAG = "SVRecordExecutor";
    private static final int MSG_QUIT = 2;
    private static final int MSG_RESERVED = 3;

    public static final int MSG_OPEN_AUDIO = 4;
    public static final int MSG_CLOSE_AUDIO = 5;

    private Object lock = new Object();        // guards ready/running
    private boolean ready;
    private boolean running;
    protected Callback callback;
    /**
     * Volatile because quit() reads it without taking the lock.
     */
    private volatile MessageHandler handler;

    /**
     * Thread helper methods.
     */
    public void start() {
        Log.d(TAG, "SVRecordExecutor: start()");
        synchronized (lock) {
            // Blocks a second thread while one is alive; running stays true until run() leaves its
            // loop.
            if (running) {
                Log.w(TAG, TAG + " thread already running");
                return;
            }
            running = true;
            new Thread(this, TAG).start();
            // wait() releases the lock so run() can enter, set ready and notify. An interrupt is
            // swallowed and the condition is checked again, so start() returns only once the
            // Handler exists.
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {}
            }
        }
    }

    public void quit() {
        MessageHandler h = handler;
        // Does nothing when no thread is running.
        if(h == null) return;
        h.sendMessage(h.obtainMessage(MSG_QUIT));
    }

    @Override
    public void run() {
        // The Handler created next binds to this thread's Looper, so prepare() must come first.
        Looper.prepare();
        synchronized (lock) {
            // The callback is captured here, so setCallback must be called before start() for
            // messages to reach it.
            handler = new MessageHandler(callback);
            ready = true;
            lock.notify();
        }

        // Blocks until MSG_QUIT stops the looper.
        Looper.loop();
        Log.d(TAG, "Render thread exiting");
        synchronized (lock) {
            running = false;
            ready = false;
            handler = null;
        }
    }

    public void post(int what, Object object) {
        MessageHandler h;
        synchronized (lock) {
            // A message posted before the thread is ready, or after it has exited, is dropped
            // without notice.
            if (!ready) {
                return;
            }
            h = handler;
        }
        // Sent outside the lock; the local copy keeps the Handler reachable even if the thread
        // clears the field.
        h.sendMessage(h.obtainMessage(what, object));
    }

    private static class MessageHandler extends Handler {
        private WeakReference<RecordExecutor.Callback> callbackRef;

        public MessageHandler(RecordExecutor.Callback callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            // The callback is held weakly, so once it is collected every later message is logged
            // and discarded, including MSG_QUIT.
            RecordExecutor.Callback callback = callbackRef.get();
            if (callback == null) {
                Log.w(TAG, "GLRenderHandler.handleMessage: render is null");
                return;
            }

            switch (what) {
                case MSG_QUIT:
                    // Stops this thread's looper, so run() continues past Looper.loop() and resets
                    // the shared state.
                    Looper.myLooper().quit();
                    break;
                default:
                    callback.onMessage(what, obj);
                    break;
            }
        }
    }

    public void setCallback(Callback callback) {
        // Read only when run() builds the Handler, so a change affects only the next start().
        this.callback = callback;
    }

    public interface Callback {
        /**
         * Handles a message posted to the executor thread.
         */
        long onMessage(int message, Object arg);
    }
}
