/*
 * Holds recording settings for audio and video: 25 fps, 1280x720, 44100 Hz, two channels, and
 * audio bit rate 64000 by default. Each instance also gets a random UUID at construction. Setters
 * store values as given with no checks, and the Boolean getters box the primitive fields.
 */
package com.qihoo.qme_glue.encode;

import java.util.UUID;

public class EncoderConfig {
    protected final String TAG = EncoderConfig.class.getSimpleName();
    private UUID mUUID;
    private int mFrameRate = 25;
    /**
     * Summed with mAudioBitrate by getTotalBitrate.
     */
    private int mVideoBitrate = 20000;
    private int mIFrameInterval = 1;
    private int mWidth = 1280;
    private int mHeight = 720;
    private String mOutputFile;
    /**
     * Both flags are false until setHaveAV is called.
     */
    private boolean mRecordAudio;
    private boolean mRecordVideo;
    private boolean mSupportProfile = false;
    private boolean mSupportCBR = false;
    private boolean mSupportLevel = false;

    private int mAudioSampleRate = 44100;
    private int mNumAudioChannels = 2;
    private int mAudioBitrate = 64000;

    /**
     * The UUID has no setter, so it identifies the instance for its whole life.
     */
    public EncoderConfig() {
        mUUID = UUID.randomUUID();
    }

    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    public Boolean getHaveA() {
        return mRecordAudio;
    }

    public Boolean getHaveV() {
        return mRecordVideo;
    }

    public int getNumAudioChannels() {
        return mNumAudioChannels;
    }

    public String getOutputFile() {
        return mOutputFile;
    }

    public Boolean getSupportCBR() {
        return mSupportCBR;
    }

    public Boolean getSupportLevel() {
        return mSupportLevel;
    }

    public Boolean getSupportProfile() {
        return mSupportProfile;
    }

    /**
     * With the defaults this gives 20000 + 64000 = 84000; it is a plain int sum, so huge values
     * wrap.
     */
    public int getTotalBitrate() {
        return mVideoBitrate + mAudioBitrate;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public int getVideoFrameRate() {
        return mFrameRate;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public int getVideoIFrame() {
        return mIFrameInterval;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public void setAudioBitrate(int mAudioBitrate) {
        this.mAudioBitrate = mAudioBitrate;
    }

    public void setAudioChannelsNum(int num) {
        mNumAudioChannels = num;
    }

    public void setAudioSampleRate(int mAudioSampleRate) {
        this.mAudioSampleRate = mAudioSampleRate;
    }

    /**
     * The only way to set either flag, so both are always set together.
     */
    public void setHaveAV(boolean a,boolean v) {
        mRecordAudio = a;
        mRecordVideo = v;
    }

    public void setOutputFile(String file) {
        mOutputFile = file;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException; the same holds for setSupportLevel and setSupportProfile.
     */
    public void setSupportCBR(Boolean supportCBR) {
        this.mSupportCBR = supportCBR;
    }

    public void setSupportLevel(Boolean supportLevel) {
        this.mSupportLevel = supportLevel;
    }

    public void setSupportProfile(Boolean supportProfile) {
        this.mSupportProfile = supportProfile;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.mVideoBitrate = videoBitrate;
    }

    public void setVideoFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public void setVideoHeight(int h) {
        mHeight = h;
    }

    public void setVideoIFrame(int iFrame) {
        mIFrameInterval = iFrame;
    }

    public void setVideoWidth(int w) {
        mWidth = w;
    }
}
