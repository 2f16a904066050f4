package com.qihoo.qme_glue;

/**
 * Result of an engine request; the engine calls it with its return code.
 */
public interface CommonCallback {
    void onResult(int result);
}
