/*
 * Runs submitted tasks one after another on a single background thread that owns a Looper,
 * optionally after a delay. The shared instance starts that thread lazily: runOnly and
 * runOnlyDelay call initThread, which starts run() on a new thread and blocks until run has
 * created the EncoderHandler and set mReady under mReadyFence. Tasks are posted to that handler,
 * so they run in submission order on the worker thread. stopThread drops every pending task and
 * sends a quit message; once the loop ends, run clears the state so the next submission starts a
 * fresh thread.
 */
package com.qihoo.vue.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.badlogic.utils.Logger2;

import java.lang.ref.WeakReference;

/**
 * | 使合成任务只在一个线程中运行或者延迟运行
 */
public class QETaskController implements Runnable {
    private static final String THREAD_NAME = "mlt_java_thread";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile QETaskController instance;

    /**
     * encoding loop status
     */
    private Object mReadyFence = new Object();      // sync
    /**
     * Set by the worker thread once mHandler exists; initThread waits on mReadyFence until it is
     * true.
     */
    private boolean mReady;
    /**
     * True from the moment initThread starts a thread until the loop in run ends; guarded by
     * mReadyFence.
     */
    private boolean mRunning;
    /**
     * Volatile because submitters read it without the lock, while run may set it to null when the
     * thread exits.
     */
    private volatile EncoderHandler mHandler;

    /**
     * singleLine composed thread id
     */
    private long mThreadId;

    private QETaskController() {
    }

    public static QETaskController getInstance() {
        if (instance == null) {
            synchronized (QETaskController.class) {
                if (instance == null) {
                    instance = new QETaskController();
                }
            }
        }
        return instance;
    }

    /**
     * Thread entry point.
     * <p>
     * Prepares the Looper, Handler, and signals anybody watching that we're ready to go.
     */
    @Override
    public void run() {
        // Must come before the handler is created, because the no-argument Handler constructor
        // binds to the current thread's Looper, which is this worker's.
        Looper.prepare();
        synchronized (mReadyFence) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            // Wakes initThread, which is blocked in wait on the same monitor.
            mReadyFence.notify();
        }
        // Blocks here dispatching posted tasks until quit() stops this Looper.
        Looper.loop();
        Log.d(TAG, "Encoder thread exiting");
        // Reset so that isRuning reports false and the next runOnly starts a new thread.
        synchronized (mReadyFence) {
            mReady = mRunning = false;
            mHandler = null;
        }

    }

    /**
     * | 实例化线程
     */
    public void initThread() {
        synchronized (mReadyFence) {
            // Starts at most one worker; a later call while one runs only logs.
            if (mRunning) {
                Log.w(TAG, "Encoder thread already running");
                return;
            }
            mRunning = true;
            Thread mThread = new Thread(this, THREAD_NAME);
            mThread.start();
            this.mThreadId = mThread.getId();
            // wait releases mReadyFence so run can take it and set mReady; the loop also covers
            // spurious wakeups, and interrupts are ignored, so this returns only once the handler
            // exists.
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * | 是否初始化线程
     */
    public boolean isRuning() {
        synchronized (mReadyFence) {
            return mRunning;
        }
    }

    private void quit() {
        Logger2.i("task02","QETaskController-quit-01->");
        // Only called from handleMessage, which runs on the worker thread, so myLooper is the
        // worker's Looper; quitting it makes Looper.loop in run return.
        Looper.myLooper().quit();
        if (mHandler != null) {
            // Clears the handler's weak reference, so any message it handles afterwards is
            // ignored.
            mHandler.release();
        }
    }

    /**
     * | 提交任务
     */
    public void runOnly(Runnable runnable) {
        if (!isRuning()) {
            // init Java Thread
            initThread();
        }
        // Read once into a local because the volatile field may be set to null by the exiting
        // worker at any time; if it is null, the task is not posted.
        EncoderHandler handler = mHandler;
        if (handler != null) {
            // The Handler runs posted runnables directly, not through handleMessage, so they never
            // reach its unhandled-message case.
            handler.post(runnable);
        }
    }

    /**
     * | 延迟提交任务
     */
    public void runOnlyDelay(Runnable runnable, long delayMillis) {
        if (!isRuning()) {
            // init Java Thread
            initThread();
        }
        EncoderHandler handler = mHandler;
        if (handler != null) {
            // The delay counts from now; stopThread discards the task if it is still waiting.
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * | 停止任务线程
     */
    public void stopThread() {
        Logger2.i("task02","QETaskController-stopThread-01->");
        if (mHandler != null) {
            // A null token removes every pending callback and message, including delayed tasks, so
            // the quit message comes right after the task that is currently running.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
        }
    }

    public long threadId() {
        // Zero until initThread first starts a thread; after that, the id of the most recently
        // started worker.
        return mThreadId;
    }

    /**
     * 防止内存泄漏的Handler
     */
    private static class EncoderHandler extends Handler {
        // weak reference to encoder
        private WeakReference<QETaskController> mWeakEncoder;

        public EncoderHandler(QETaskController encoder) {
            mWeakEncoder = new WeakReference<QETaskController>(encoder);
        }

        /**
         * Handles only MSG_QUIT; any other what value throws on the worker thread.
         */
        @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) @Override public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            QETaskController encoder = mWeakEncoder.get();
            // release() clears this reference, which turns later messages into no-ops.
            if (encoder == null) {
                Log.w(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_QUIT:
                    encoder.quit();
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }

        public void release() {
            mWeakEncoder.clear();
        }
    }

    private final static String TAG = "ONLY_ONE";

    private static final int MSG_QUIT = 10;

}
