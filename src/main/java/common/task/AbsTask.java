package common.task;

import common.Callback;

/**
 * A piece of background work: {@link #doBackground()} runs off the UI thread, then
 * {@link #onSuccess} or {@link #onError} and {@link #onFinished} run on the UI thread.
 *
 * @param <T> the result's type
 */
public abstract class AbsTask<T> implements Callback.Cancelable {
    private volatile boolean cancelled;
    private T result;

    protected abstract T doBackground() throws Throwable;

    protected void onSuccess(T result) {
    }

    protected void onError(Throwable ex) {
    }

    protected void onFinished() {
    }

    public T getResult() {
        return result;
    }

    void setResult(T result) {
        this.result = result;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
