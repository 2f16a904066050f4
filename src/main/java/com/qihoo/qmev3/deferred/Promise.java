package com.qihoo.qmev3.deferred;

/**
 * A promise chain, or a handle on one step of it. A step's callback gets its handle from
 * {@link #current()} and hands its value on with resolve or complete (or reports a failure with
 * reject); a promise made with a value and no step hands every resolved value straight to its
 * progress and done listeners.
 */
public class Promise<T> extends DeferredTask<T> {
    /** The step this handle hands values on from; -1 for a chain's own handle. */
    private final int step;

    Promise() {
        super();
        step = -1;
    }

    Promise(DeferredTask<?> chain, int step) {
        super(chain);
        this.step = step;
    }

    /** A promise without steps. */
    public static <T> Promise<T> create(T value) {
        return new Promise<>();
    }

    /** A chain whose first step is callback on schedule; it runs once the chain is started. */
    public static <T> Promise<T> create(Schedule schedule, Callback2<T> callback) {
        Promise<T> promise = new Promise<>();
        promise.then(schedule, callback);
        return promise;
    }

    public static <T> Promise<T> schedule(Schedule schedule, Callback2<T> callback) {
        return create(schedule, callback);
    }

    public static <T> Promise<T> when(Schedule schedule, Callback2<T> callback) {
        return create(schedule, callback);
    }

    public static <T> Promise<T> begin(Schedule schedule, Callback2<T> callback) {
        return create(schedule, callback);
    }

    public static <T> Promise<T> start(Schedule schedule, Callback2<T> callback) {
        return create(schedule, callback);
    }

    /**
     * The handle of the step whose callback is running on this thread; outside a step a handle
     * that nothing listens to.
     */
    public static Promise current() {
        Promise handle = DeferredTask.current();
        return handle != null ? handle : new Promise<>();
    }

    public static Promise getInstance() {
        return current();
    }

    public static Promise newInstance() {
        return current();
    }

    @Override
    public Promise<T> then(Schedule schedule, Callback2<?> callback) {
        super.then(schedule, callback);
        return this;
    }

    @Override
    public Promise<T> then(Callback2<?> callback) {
        super.then(callback);
        return this;
    }

    /**
     * On a step's handle: hands value on to the next step. On a chain: starts it.
     */
    @Override
    public void resolve(T value) {
        if (step < 0) {
            super.resolve(value);
        } else {
            handOn(step, value);
        }
    }

    public void complete(T value) {
        resolve(value);
    }

    public void onRefreshDone(T value) {
        resolve(value);
    }

    public void onDataApplied(T value) {
        resolve(value);
    }

    /** Reports a failure to the chain's fail listeners. */
    public void reject(Throwable error) {
        failFrom(error);
    }

    /** Hands value on from the chain's first step, as that step would. */
    public void progress(T value) {
        handOn(Math.max(step, 0), value);
    }
}
