/*
 * Clip subclass built with 0 and the given id; its size getters return 0 and getFPS returns a
 * constant 25.
 */
package com.qihoo.qme_glue;

public class VideoClipGlue extends Clip {
    public VideoClipGlue(long id) {
        super(0, id);
    }

    //视频宽高
    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getFPS() {
        return 25;
    }
}
