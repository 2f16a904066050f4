/*
 * Bundles an audio encoder and a video encoder that share one MutexUtil built from the output
 * file, with settings copied from an EncoderConfig when it is constructed. Callers build both
 * encoders with initCodec, then call prepareEncoder, which either hands the video input surface on
 * or reports an error through the listener. After that they start and stop the pair together and
 * finally release them. The isRunning flag stops start from starting the pair again until stop
 * clears it.
 */
package com.qihoo.qme_glue.encode;

import android.view.Surface;

public class Composite {
    private EncoderConfig mConfig;

    private CompositeAudio recordAudio;
    private CompositeVideo recordVideo;

    private boolean isRunning;

    private MutexUtil mutexUtil;

    int sampleRate;
    int channelCount;
    int audioBitRate;

    int displayWidth;
    int displayHeight;
    int fps;
    int videoBitRate;
    int iFrameInterval;

    public Composite(EncoderConfig mConf){
        mConfig = mConf;

        // Both encoders get this one MutexUtil, so they report through the same object, and
        // mutexState attaches its listener there.
        mutexUtil = new MutexUtil(mConfig.getOutputFile());

        sampleRate =  mConfig.getAudioSampleRate();
        channelCount = mConfig.getNumAudioChannels();
        audioBitRate =  mConfig.getAudioBitrate();

        displayWidth =  mConfig.getVideoWidth();
        displayHeight =  mConfig.getVideoHeight();
        fps =  mConfig.getVideoFrameRate();
        videoBitRate =  mConfig.getVideoBitrate();
        // Set to 3 here, not read from the config.
        iFrameInterval =  3;
    }

    public void initCodec(){
        // Because of these null checks, calling initCodec again keeps the encoders that already
        // exist.
        if(recordAudio == null){
            recordAudio = new CompositeAudio(sampleRate, channelCount , audioBitRate, mutexUtil);
        }
        if(recordVideo == null){
            recordVideo = new CompositeVideo(displayWidth, displayHeight, fps,  videoBitRate,  iFrameInterval, mutexUtil);
        }
    }

    public void mutexState(EncodeListener listener){
        mutexUtil.setListener(listener);
    }

    public boolean prepareEncoder() {
        // initCodec must run first, because recordVideo is used here without a null check. A null
        // surface is reported with code 0, and the method returns false.
        Surface mEncoderSurface = recordVideo.getEncodeSurface();
        if(mEncoderSurface != null) {
            mutexUtil.OnSurfaceCreated(mEncoderSurface,  recordVideo.getWidth(),  recordVideo.getHeight());
        }
        else {
            mutexUtil.OnError(0, "Surface failed");
            return false;
        }
        return true;
    }

    public void release(){
        if(recordAudio != null)
            recordAudio.release();
        if(recordVideo != null)
            recordVideo.release();
        if(mutexUtil != null) {
            // After this the instance can't be reused, because mutexState and prepareEncoder
            // dereference mutexUtil.
            mutexUtil = null;
        }
    }

    public void start(){
        if(!isRunning){
            recordAudio.start();
            recordVideo.start();
            isRunning = true;
        }
    }

    public void stop(boolean cancel){
        if(recordAudio != null)
            recordAudio.stop(cancel);
        if(recordVideo != null)
            recordVideo.stop(cancel);
        isRunning = false;
    }

}
