package com.solradex.framework.util.thread;

/**
 * Holds the process-wide pools. The fast pool runs short loads (material lists, borders) off the main thread.
 */
public class GPThreadPoolManager {
    private static final GPThreadPoolManager instance = new GPThreadPoolManager();

    private final GPThreadPool fastPool = new GPThreadPool();

    private GPThreadPoolManager() {
    }

    public static GPThreadPoolManager getInstance() {
        return instance;
    }

    public GPThreadPool getFastPool() {
        return fastPool;
    }
}
