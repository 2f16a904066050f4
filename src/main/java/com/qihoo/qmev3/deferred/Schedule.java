package com.qihoo.qmev3.deferred;

/**
 * Where a step of a promise chain runs: the main thread, a shared background pool, a thread of
 * its own, the single engine task thread, or the thread that hands the value on.
 */
public enum Schedule {
    UI,
    BACKGROUND,
    NEW_THREAD,
    QME_TASK,
    CURRENT
}
