package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core in-app updates (com.google.android.play.core, not served): told the result of a task that succeeded.
 */
public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
