package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core in-app updates (com.google.android.play.core, not served): a finished request, successful with a result or failed with an exception; success listeners
 * run at once and only for a success.
 */
public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    public Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }
}
