/*
 * Wraps a ThreadPoolExecutor that is built lazily by execute and built again after a shutdown,
 * using sizes and a keep-alive fixed at construction. cancel removes only tasks that are still
 * waiting in the queue; a task that is already running keeps going.
 */
package com.solradex.framework.util.thread;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GPThreadPool {
    private ThreadPoolExecutor threadPoolExec;
    private int min;
    private int max;
    private long live;

    protected GPThreadPool() {
        int coreCount;
        int processors = Runtime.getRuntime().availableProcessors();
        // At least one core thread; 4 processors give min 4 and max 8.
        int minSize = coreCount = Math.max(1, processors);
        int maxSize = coreCount * 2;
        // Counted in milliseconds, because readyPool passes TimeUnit.MILLISECONDS.
        long liveTime = 10;
        this.init(minSize, maxSize, liveTime);
    }

    protected GPThreadPool(int min, int max, long live) {
        this.init(min, max, live);
    }

    private void init(int min, int max, long live) {
        this.min = min;
        this.max = max;
        this.live = live;
    }

    private void readyPool() {
        boolean needsPool = this.threadPoolExec == null || this.threadPoolExec.isShutdown();
        if (!needsPool) {
            return;
        }
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads past min only
        // when the queue is full, which never happens, so at most min threads run.
        this.threadPoolExec = new ThreadPoolExecutor(this.min, this.max, this.live, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    public synchronized void cancel(GPRunnable runnable) {
        // Removal is allowed while the pool is running, or while it is shutting down but not yet
        // terminated.
        boolean canRemove = this.threadPoolExec != null && (!this.threadPoolExec.isShutdown() || this.threadPoolExec.isTerminating());
        if (!canRemove) {
            return;
        }
        this.threadPoolExec.getQueue().remove(runnable);
    }

    /**
     * Compares each queued task's tag with equals and removes the matches through
     * cancel(GPRunnable).
     */
    public synchronized void cancel(Object tag) {
        BlockingQueue<Runnable> queue = threadPoolExec.getQueue();
        Iterator<Runnable> iterator = queue.iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            GPRunnable task = (GPRunnable)runnable;
            Object runnableTag = ((GPRunnable)runnable).getTag();
            if (!runnableTag.equals(tag)) continue;
            this.cancel(task);
        }
    }

    /**
     * readyPool runs first so that execute works again after shutDown or shutDownNow.
     */
    public synchronized void execute(GPRunnable runnable) {
        this.readyPool();
        this.threadPoolExec.execute(runnable);
    }

    /**
     * Queued tasks still run to the end, and the next execute builds a new pool.
     */
    public synchronized void shutDown() {
        this.threadPoolExec.shutdown();
    }

    public synchronized void shutDownNow() {
        this.threadPoolExec.shutdownNow();
        Executors.newCachedThreadPool();
    }

}
