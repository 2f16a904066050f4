package com.qihoo.qmev3.deferred;

/**
 * One step or listener of a promise chain; it receives the value handed on to it.
 */
public abstract class Callback2<T> {
    public abstract void run(T value);
}
