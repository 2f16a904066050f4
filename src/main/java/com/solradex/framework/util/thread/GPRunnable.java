package com.solradex.framework.util.thread;

/**
 * A task for GPThreadPool; the tag groups tasks so that GPThreadPool.cancel(tag) can drop the queued ones.
 */
public interface GPRunnable extends Runnable {
    Object getTag();
}
