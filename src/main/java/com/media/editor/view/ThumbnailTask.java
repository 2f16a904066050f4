/*
 * Runnable that asks QhThumbnailWaveform for thumbnails of the given clips at the given width and
 * height. A FrameForwarder wrapping this task routes each result back to the supplied
 * FrameCallback.
 */
package com.media.editor.view;

import com.badlogic.utils.Logger2;
import com.qihoo.qme_glue.ClipsTimeData;
import com.qihoo.qme_glue.QhThumbnailWaveform;

import java.util.List;

class ThumbnailTask implements Runnable {
    final CoverSelectViewByPath coverView;
    final List<ClipsTimeData> clips;
    final int width;
    final int height;
    final CoverSelectViewByPath.FrameCallback frameCallback;

    ThumbnailTask(CoverSelectViewByPath view, List<ClipsTimeData> clips, int width, int height, CoverSelectViewByPath.FrameCallback frameCallback) {
        this.coverView = view;
        this.clips = clips;
        this.width = width;
        this.height = height;
        this.frameCallback = frameCallback;
    }

    @Override
    public void run() {
        // clips must be non-empty, because this log line reads element 0 and throws on an empty
        // list.
        Logger2.d("mtest", " getFrameAsyncEx start :" + ((ClipsTimeData) this.clips.get(0)).lTimeDiff);
        QhThumbnailWaveform.getInstance().getVideoThumbnail(this.clips, this.width, this.height, new FrameForwarder(this), true);
    }
}
