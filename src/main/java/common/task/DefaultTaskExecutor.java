/*
 * Runs work on a cached pool of background threads and posts UI work to the main looper. execute
 * runs doBackground on the pool, then posts the task's own result hooks to the main thread.
 * executeSync does all the steps on the caller's thread. executeAll queues each task separately
 * and reports every one to a shared group callback, using a shared counter and cancel flag.
 */
package common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import common.Callback;
import common.TaskExecutor;

/**
 * The app's {@link TaskExecutor}: a pool of background threads for the IO queue and the main
 * looper for UI work.
 */
class DefaultTaskExecutor implements TaskExecutor {
    private final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * A cached pool makes threads as work arrives and reuses idle ones; each is named task-1,
     * task-2 and so on, with priority one below normal.
     */
    private final ExecutorService io = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "task-" + count.incrementAndGet());
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    });

    @Override
    public void run(Runnable runnable) {
        io.execute(runnable);
    }

    @Override
    public void post(Runnable runnable) {
        ui.post(runnable);
    }

    @Override
    public void autoPost(Runnable runnable) {
        // On the main thread the runnable runs at once, before autoPost returns; elsewhere it is
        // queued like post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ui.post(runnable);
        }
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMills) {
        ui.postDelayed(runnable, delayMills);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        ui.removeCallbacks(runnable);
    }

    @Override
    public <T> AbsTask<T> execute(AbsTask<T> task) {
        io.execute(() -> {
            Throwable error = null;
            // A task cancelled before it starts skips doBackground; the UI step below then calls
            // neither onSuccess nor onError.
            if (!task.isCancelled()) {
                try {
                    task.setResult(task.doBackground());
                } catch (Throwable e) {
                    error = e;
                }
            }
            Throwable failure = error;
            ui.post(() -> {
                if (!task.isCancelled()) {
                    if (failure == null) {
                        task.onSuccess(task.getResult());
                    } else {
                        task.onError(failure);
                    }
                }
                // Runs whether the task was cancelled, succeeded or failed.
                task.onFinished();
            });
        });
        return task;
    }

    @Override
    public <T> T executeSync(AbsTask<T> task) throws Throwable {
        // On the caller's thread, ignoring the cancel flag; if doBackground throws, the throwable
        // reaches the caller and no hook runs.
        T result = task.doBackground();
        task.setResult(result);
        task.onSuccess(result);
        task.onFinished();
        return result;
    }

    private static <R> void runTask(AbsTask<R> task) throws Throwable {
        // Only stores the result; in executeAll the task's own onSuccess, onError and onFinished
        // are not called, and the group callback gets the outcome instead.
        task.setResult(task.doBackground());
    }

    @SafeVarargs
    @Override
    public final <T extends AbsTask<?>> Callback.Cancelable executeAll(final Callback.TaskCallback<T> callback, final T... taskList) {
        // Counts the tasks still to report; with an empty list nothing is queued, so onAllFinished
        // is not called.
        final AtomicInteger left = new AtomicInteger(taskList.length);
        // One-element array so the lambdas and the returned Cancelable share one flag that cancel
        // can set.
        final boolean[] cancelled = new boolean[1];
        for (final T task : taskList) {
            io.execute(() -> {
                Throwable error = null;
                try {
                    if (!cancelled[0] && !task.isCancelled()) {
                        runTask((AbsTask<?>) task);
                    }
                } catch (Throwable e) {
                    error = e;
                }
                Throwable failure = error;
                ui.post(() -> {
                    if (callback != null) {
                        if (!cancelled[0] && !task.isCancelled()) {
                            if (failure == null) {
                                callback.onSuccess(task);
                            } else {
                                callback.onError(task, failure);
                            }
                        }
                        callback.onFinished(task);
                        // Decremented only on the main thread; with 3 tasks the third onFinished
                        // brings it from 1 to 0 and fires onAllFinished once.
                        if (left.decrementAndGet() == 0) {
                            callback.onAllFinished();
                        }
                    }
                });
            });
        }
        // Cancelling stops tasks that have not started yet and suppresses onSuccess and onError;
        // work already running continues, and onFinished and onAllFinished still arrive.
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                cancelled[0] = true;
                for (T task : taskList) {
                    task.cancel();
                }
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }
}
