/*
 * Runnable that hands one loaded VideoAnimBean to the helper's animCallback; VideoAnimHelper posts
 * it through runOnUiThread.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.VideoAnimBean;

class AnimCallbackTask implements Runnable {
    final VideoAnimHelper host;
    final VideoAnimBean bean;

    AnimCallbackTask(VideoAnimHelper host, VideoAnimBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The callback is read when the task runs, and a null one skips delivery.
        if (host.animCallback != null) {
            host.animCallback.onAnimLoaded(bean);
        }
    }
}
