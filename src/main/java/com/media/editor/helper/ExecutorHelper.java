/*
 * Process-wide holder of one cached thread pool, plus a helper that runs a UiTask on an activity's
 * UI thread.
 */
package com.media.editor.helper;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHelper {
    private static volatile com.media.editor.helper.ExecutorHelper instance = null;

    private ExecutorService executor;

    private ExecutorHelper() {
        // A cached pool creates threads on demand and reuses idle ones, so submitted work does not
        // wait for a fixed number of threads.
        executor = Executors.newCachedThreadPool();
    }

    public static com.media.editor.helper.ExecutorHelper getInstance() {
        // Double-checked locking; volatile on instance makes the fully built object visible to
        // other threads.
        if (null == instance) {
            synchronized (com.media.editor.helper.ExecutorHelper.class) {
                if (null == instance) {
                    instance = new com.media.editor.helper.ExecutorHelper();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public interface UiTask {
        void run();
    }

    public static void runOnUi(Activity activity, UiTask task) {
        // A null activity drops the task silently.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new UiTaskRunnable(task));
    }
}
