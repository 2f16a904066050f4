/*
 * Increments MaterialFetcher.pendingCount on the main looper for one answered category request,
 * whether or not its data parsed.
 */
package com.media.editor.material.download;

class SuccessCountTask implements Runnable {
    final ClassifyListCallback owner;

    SuccessCountTask(ClassifyListCallback listCallback) {
        owner = listCallback;
    }

    @Override
    public void run() {
        MaterialFetcher.pendingCount++;
    }
}
