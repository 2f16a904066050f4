/*
 * A runnable that BorderLoader.loadOnWorker submits to the fast thread pool when called on the
 * main thread. run re-enters loadOnWorker on the pool thread with the same fragment, ids and
 * callback. There the main-looper check fails, and the real loading happens. getTag always returns
 * null.
 */
package com.media.editor.material.download2;

import androidx.fragment.app.Fragment;

import com.solradex.framework.util.thread.GPRunnable;

import java.util.List;

final class LoadBordersTask implements GPRunnable {

    final Fragment fragment;
    final List<String> borders;
    final BorderLoader.LoadCallback callback;

    LoadBordersTask(Fragment fragment, List<String> borders, BorderLoader.LoadCallback callback) {
        this.fragment = fragment;
        this.borders = borders;
        this.callback = callback;
    }

    @Override
    public void run() {
        BorderLoader.loadOnWorker(fragment, borders, callback);
    }

    @Override
    public Object getTag() {
        return null;
    }
}
