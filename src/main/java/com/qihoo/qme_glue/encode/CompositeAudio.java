/*
 * Wraps an EncodeAudio built from the sample rate, channel count and bitrate, and passes start,
 * stop and release on to it while keeping a recording flag.
 */
package com.qihoo.qme_glue.encode;

import android.media.AudioFormat;
import android.util.Log;

public class CompositeAudio  {
    private static final String TAG = "CompositeAudio";

    private int sampleRate;
    private int channelCount;
    private int channelLayout;
    private int audioBitRate;

    private boolean isRecording;
    private EncodeAudio encodeAudio;

    public CompositeAudio(int sampleRate,
                          int channelCount,
                          int audioBitRate, MutexUtil mutex_write){
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audioBitRate = audioBitRate;

        // Maps the channel count to an Android input channel mask: 1 gives mono and 2 gives
        // stereo. Any other count leaves -1 and logs an error, but EncodeAudio is still built with
        // the raw count.
        switch (channelCount) {
            case 1:
                channelLayout = AudioFormat.CHANNEL_IN_MONO;
                break;

            case 2:
                channelLayout = AudioFormat.CHANNEL_IN_STEREO;
                break;

            default:
                channelLayout = -1;
                Log.e(TAG, "RecordAudio: incorrect channels");
                break;
        }
        encodeAudio = new EncodeAudio(sampleRate, channelCount, audioBitRate, mutex_write);
    }

    public void release(){
        // Nulling the encoder makes a second release do nothing. Calling start or stop after
        // release would dereference null.
        if (encodeAudio != null) {
            encodeAudio.release();
            encodeAudio = null;
        }
    }

    public void start(){
        isRecording = true;
        encodeAudio.start();
    }

    public void stop(boolean cancel){
        isRecording = false;
        encodeAudio.stop(cancel);
    }

}
