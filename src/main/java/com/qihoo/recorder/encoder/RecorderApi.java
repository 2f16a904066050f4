/*
 * Narrower recorder contract covering video and audio setup, start and stop with a speed and
 * frontCamera flag, frame input from a SurfaceTexture, display modes, and read-only queries such
 * as encoded size, bitrate and duration limits.
 */
package com.qihoo.recorder.encoder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import render.egl.AudioSource;

public interface RecorderApi {

    int setZoom(float ratio);

    /**
     * Bitrate precedes frame rate here, unlike Recorder.setVideoParams and
     * StandardRecorder.setVideoParams.
     */
    int setVideoParams(int width, int height, int bitrate,
            int frameRate, int keyFrameInterval);

    int startRecord(String path, AudioSource audioSource,
            boolean encodeOnly, Context context, double speed, boolean frontCamera);

    int setFlipMode(int flipMode);

    boolean isMuted();

    int stopRecord();

    int getEncodedHeight();

    int getEncodedWidth();

    int setAudioParams(int sampleRate, int channels, int channelConfig, int audioFormat);

    int setMirrorMode(int mirrorMode);

    int setPreviewMode(int previewMode);

    int updateTexture(SurfaceTexture texture);

    int setTrackIndex(int trackIndex);

    int encodeFrame(SurfaceTexture texture);

    boolean isPaused();

    int getRotation();

    void setPreviewRect(Rect rect);

    void release();

    int getBitrate();

    boolean isFlipped();

    int getMaxDuration();

    int getKeyFrameInterval();

    boolean isHdr();

    int getMinDuration();

    int getErrorCode();

    boolean isRecording();

    int getFps();

    boolean isLooping();
}
