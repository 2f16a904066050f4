package com.qihoo.ffmpegcmd;

import com.qihoo.qme_glue.QhThumbnailWaveform;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnail extraction for the editor's pickers and covers; the work is QhThumbnailWaveform's.
 */
public class QhThumbnail {
    private static final QhThumbnail instance = new QhThumbnail();

    public static QhThumbnail getInstance() {
        return instance;
    }

    public void getVideoThumbnail(List<ClipsTimeData> list, int width, int height, QhFrameCallback callback, boolean sync) {
        QhThumbnailWaveform.getInstance().getVideoThumbnail(new ArrayList<com.qihoo.qme_glue.ClipsTimeData>(list), width, height, callback, sync);
    }

    /**
     * Called when the app exits. The thumbnails live in the engine's cache (three entries, see
     * QhThumbnailWaveform), so there is nothing held here to free.
     */
    public void recycle() {
    }
}
