/*
 * Thin wrapper that passes surface, size, start, stop and release calls on to an EncodeVideo, and
 * records whether start has run.
 */
package com.qihoo.qme_glue.encode;

import android.view.Surface;

public class CompositeVideo {

    private EncodeVideo encodeVideo;
    private boolean isRecording;

    public CompositeVideo(int displayWidth, int displayHeight, int fps, int videoBitRate,
                          int iFrameInterval, MutexUtil mutexUtil){
        encodeVideo = new EncodeVideo(displayWidth, displayHeight, fps, videoBitRate, iFrameInterval, mutexUtil);

    }

    public Surface getEncodeSurface(){
        return encodeVideo.getEncodeSurface();
    }

    public int getHeight(){
        return encodeVideo.getHeight();
    }

    public int getWidth(){
        return encodeVideo.getWidth();
    }

    /**
     * Tracks only calls made through this wrapper: true after start, false after stop.
     */
    public boolean isStarted(){
        return isRecording;
    }

    public void release(){
        // After release the encoder is null, so the getters, start and stop must not be called.
        if (encodeVideo != null) {
            encodeVideo.release();
            encodeVideo = null;
        }
    }

    public void start(){
        encodeVideo.start();
        isRecording = true;
    }

    public void stop(boolean isCancel){
        isRecording = false;
        encodeVideo.stop(isCancel);
    }

}
