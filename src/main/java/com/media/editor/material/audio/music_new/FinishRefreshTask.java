/*
 * Main-thread step run after a failed search page request; it stops the load-more spinner unless
 * that request has since been canceled and replaced by a newer one.
 */
package com.media.editor.material.audio.music_new;

class FinishRefreshTask implements Runnable {
    final PageResponseCallback callback;

    FinishRefreshTask(PageResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.isCanceled()) return;
        callback.owner.refreshLayout.finishLoadMore();
    }
}
