package app.util.debug;

import android.os.Looper;

import com.badlogic.utils.Logger2;

/**
 * Thread checks for the editor: the first checked call claims the guard for its thread (the UI
 * thread in practice) and later checked calls must come from that thread, until {@link #reset()}.
 * A call from another thread is reported as an error with its stack.
 */
public class ThreadGuard {
    private static final String TAG = "ThreadGuard";
    private static volatile Thread owner;

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void checkThread() {
        Thread current = Thread.currentThread();
        Thread expected = owner;
        if (expected == null) {
            owner = current;
        } else if (expected != current) {
            Logger2.e(TAG, "called on " + current.getName() + ", expected " + expected.getName(),
                    new IllegalStateException("wrong thread"));
        }
    }

    /** Lets the next checked call's thread own the guard. */
    public static void reset() {
        owner = null;
    }

    public static void trace(Object value) {
        Logger2.d(TAG, "[" + Thread.currentThread().getName() + "] " + value);
    }

    public static void note(String message) {
        Logger2.d(TAG, message);
    }
}
