/*
 * Runnable that clears Glide's disk cache for the given context. Glide rejects this call on the
 * main thread, so the task must run on a background thread.
 */
package com.media.editor.util;

import android.content.Context;

import com.bumptech.glide.Glide;

final class GlideCacheClearTask implements Runnable {

    final Context context;

    GlideCacheClearTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        Glide.get(this.context).clearDiskCache();
    }
}
