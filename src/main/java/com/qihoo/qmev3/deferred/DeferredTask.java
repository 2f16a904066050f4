package com.qihoo.qmev3.deferred;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A chain of steps, each a callback on a schedule. Starting the chain runs its first step with the
 * given value; a step hands a value on through {@link Promise#current()} (resolve, complete, ...)
 * and the next step runs with it. Values handed on by the last step go to the done listeners,
 * failures to the fail listeners. Progress listeners see every value the first step hands on.
 */
public class DeferredTask<T> {
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final ExecutorService QME_TASK = Executors.newSingleThreadExecutor();
    private static final ThreadLocal<Promise> CURRENT = new ThreadLocal<>();

    static final class Step {
        final Schedule schedule;
        final Callback2 callback;

        Step(Schedule schedule, Callback2 callback) {
            this.schedule = schedule;
            this.callback = callback;
        }
    }

    /** The steps; shared by the handles that {@link Promise#current()} gives out. */
    final List<Step> steps;
    final List<Callback2> progressListeners;
    final List<Step> doneListeners;
    final List<Step> failListeners;

    DeferredTask() {
        steps = new ArrayList<>();
        progressListeners = new ArrayList<>();
        doneListeners = new ArrayList<>();
        failListeners = new ArrayList<>();
    }

    DeferredTask(DeferredTask<?> chain) {
        steps = chain.steps;
        progressListeners = chain.progressListeners;
        doneListeners = chain.doneListeners;
        failListeners = chain.failListeners;
    }

    public DeferredTask<T> then(Schedule schedule, Callback2<?> callback) {
        synchronized (steps) {
            steps.add(new Step(schedule, callback));
        }
        return this;
    }

    public DeferredTask<T> then(Callback2<?> callback) {
        return then(Schedule.CURRENT, callback);
    }

    public DeferredTask<T> thenOn(Schedule schedule, Callback2<?> callback) {
        return then(schedule, callback);
    }

    /** Like then: the callback gets every value the chain hands on at this point. */
    public DeferredTask<T> onDone(Callback2<?> callback) {
        return then(Schedule.CURRENT, callback);
    }

    /** Runs the callback once with the value that leaves the end of the chain. */
    public DeferredTask<T> done(Schedule schedule, Callback2<?> callback) {
        synchronized (steps) {
            doneListeners.add(new Step(schedule, callback));
        }
        return this;
    }

    public DeferredTask<T> done(Callback2<?> callback) {
        return done(Schedule.CURRENT, callback);
    }

    /** Runs the callback once with the failure that a step reports. */
    public DeferredTask<T> fail(Schedule schedule, Callback2<Throwable> callback) {
        synchronized (steps) {
            failListeners.add(new Step(schedule, callback));
        }
        return this;
    }

    public DeferredTask<T> progress(Callback2<?> callback) {
        synchronized (steps) {
            progressListeners.add(callback);
        }
        return this;
    }

    /** Starts the chain with value. */
    public void resolve(T value) {
        start(value);
    }

    public void start(T value) {
        runStep(0, value);
    }

    public void run(T value) {
        start(value);
    }

    /**
     * Hands a value on from step index: the first step's value also goes to the progress
     * listeners.
     */
    void handOn(int index, Object value) {
        if (index <= 0) {
            List<Callback2> listeners;
            synchronized (steps) {
                listeners = new ArrayList<>(progressListeners);
            }
            for (Callback2 listener : listeners) {
                listener.run(value);
            }
        }
        runStep(index + 1, value);
    }

    void failFrom(Throwable error) {
        List<Step> listeners;
        synchronized (steps) {
            listeners = new ArrayList<>(failListeners);
            failListeners.clear();
        }
        for (Step listener : listeners) {
            post(listener.schedule, listener.callback, error, null);
        }
    }

    private void runStep(int index, Object value) {
        Step step = null;
        List<Step> done = null;
        synchronized (steps) {
            if (index < steps.size()) {
                step = steps.get(index);
            } else if (index != 0) {
                done = new ArrayList<>(doneListeners);
                doneListeners.clear();
            }
        }
        if (step != null) {
            post(step.schedule, step.callback, value, new Promise<>(this, index));
        } else if (index == 0) {
            handOn(0, value);
        } else {
            for (Step listener : done) {
                post(listener.schedule, listener.callback, value, null);
            }
        }
    }

    static Promise current() {
        return CURRENT.get();
    }

    @SuppressWarnings("unchecked")
    private static void post(Schedule schedule, final Callback2 callback, final Object value, final Promise handle) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Promise outer = CURRENT.get();
                CURRENT.set(handle);
                try {
                    callback.run(value);
                } finally {
                    CURRENT.set(outer);
                }
            }
        };
        switch (schedule) {
            case UI:
                UI.post(task);
                break;
            case BACKGROUND:
                BACKGROUND.execute(task);
                break;
            case NEW_THREAD:
                new Thread(task, "deferred-task").start();
                break;
            case QME_TASK:
                QME_TASK.execute(task);
                break;
            default:
                task.run();
                break;
        }
    }
}
