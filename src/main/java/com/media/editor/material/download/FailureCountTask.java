/*
 * Increments MaterialFetcher.pendingCount on the main looper for one category request that failed.
 */
package com.media.editor.material.download;

class FailureCountTask implements Runnable {
    final ClassifyListCallback owner;

    FailureCountTask(ClassifyListCallback listCallback) {
        owner = listCallback;
    }

    @Override
    public void run() {
        MaterialFetcher.pendingCount++;
    }
}
