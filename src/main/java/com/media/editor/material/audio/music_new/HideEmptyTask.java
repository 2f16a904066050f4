/*
 * Main-thread step for a failed recent-records load: it hides the list, but does nothing if that
 * load was already canceled by a newer one.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class HideEmptyTask implements Runnable {
    final RecentLoadCallback callback;

    HideEmptyTask(RecentLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.isCanceled()) return;
        callback.owner.refreshLayout.setVisibility(View.GONE);
    }
}
