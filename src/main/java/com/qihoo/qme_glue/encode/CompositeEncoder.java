/*
 * Drives one compose-to-file session. startRecord fills an EncoderConfig from the video settings
 * plus fixed audio values, creates a Composite with a listener, and asks MainRunner to prepare
 * encoding. When that prepare answers, the codecs are built and the encoder surface is requested.
 * Once the surface arrives, a RenderView draws onto it, the encoders start and playback of the
 * chosen range begins. Cancel, finish and errors all go through release, while the listener's
 * onStop reports the outcome to the QhComposerCallback and frees the Composite and the view.
 */
package com.qihoo.qme_glue.encode;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.qihoo.qme_glue.CommonCallback;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.QhException;
import com.qihoo.qme_glue.QhVideoSettings;
import com.qihoo.qme_glue.RenderView;

public class CompositeEncoder {

    private final String TAG = CompositeEncoder.class.getSimpleName();
    private MainRunner mMainRunner;
    private EncoderConfig mConfig = null;
    private Composite mVideoEncoder;

    private RenderView mRenderView;

    private QhComposerCallback mCallback;
    private QhVideoSettings mVideoSettings;

    private boolean muxerStart;
    private boolean cancel_flag_;
    private boolean hasPlayCompleted;
    private boolean isStart;
    private boolean isComposing;
    private boolean isComposFailed;

    public CompositeEncoder(MainRunner mainRunner, QhVideoSettings vfSettings){
        mMainRunner = mainRunner;
        mVideoSettings = vfSettings;
    }

    /**
     * Only a value of 1 enables the feature, and any other value disables it. The flag is static,
     * so it applies to every later startRecord through prepareConfigData. The os argument is not
     * read.
     */
    public static void set_supportCBR(int isSupport, String os){
        mSupportCBR = isSupport == 1;
    }

    public static void set_supportProfile(int isSupport, String os){
        mSupportProfile = isSupport == 1;
    }

    public static void set_supportLevel(int isSupport, String os){
        mSupportLevel = isSupport == 1;
    }

    private static boolean mSupportCBR = false;
    private static boolean mSupportProfile = false;
    private static boolean mSupportLevel = false;

    /**
     * Clearing isStart first makes any later call do nothing until startRecord sets the flag
     * again.
     */
    private void endRecord(boolean isCancle){
        if (isStart && mVideoEncoder != null) {
            mMainRunner.check_point(TAG, "Compose Record stop. begin");
            isStart = false;
            isComposing = false;
            mVideoEncoder.stop(isCancle);
            mMainRunner.check_point(TAG,"Compose Record stop. end");
        }
    }

    private void prepareConfigData(){
        // The output path gets a .mp4 suffix, so a setting of out becomes out.mp4, which is the
        // same name onComposeCompleted reports.
        mConfig.setOutputFile(mVideoSettings.getOutputFilePath() +  ".mp4");

        mConfig.setVideoFrameRate((int) mVideoSettings.getFrameRate());
        mConfig.setVideoBitrate(mVideoSettings.getBitRate());
        mConfig.setVideoIFrame(3);
        mConfig.setVideoWidth(mVideoSettings.getResolutionWidth());
        mConfig.setVideoHeight(mVideoSettings.getResolutionHeight());

        mConfig.setSupportCBR(mSupportCBR);
        mConfig.setSupportProfile(mSupportProfile);
        mConfig.setSupportLevel(mSupportLevel);

        // Audio settings are not taken from mVideoSettings: each session uses 2 channels, bitrate
        // 64000 and sample rate 44100.
        mConfig.setAudioChannelsNum(2);
        mConfig.setAudioBitrate(64000);
        mConfig.setAudioSampleRate(44100);
        mConfig.setHaveAV(true, true);
    }

    /**
     * Clears every session flag so that nothing left from an earlier session carries over, and
     * removes the runner's view.
     */
    private void resetData() {
        this.hasPlayCompleted = false;
        this.cancel_flag_ = false;
        this.isStart = false;
        this.isComposing = false;
        this.isComposFailed = false;

        this.muxerStart = false;
        mMainRunner.removeView();
    }

    /**
     * Returns false once playback has completed or when no session was started. Otherwise it marks
     * the cancel, so release logs an abort, destroys the RenderView and stops the encoders in
     * cancel mode.
     */
    public boolean cancel(){
        if(hasPlayCompleted || !isStart){
            return false;
        }

        cancel_flag_ = true;
        release();
        return true;
    }

    public void compose_play(){
        // A positive range end plays from the stored start to that end; otherwise playback starts
        // at 0.
        this.isComposing = true;
        /* set play_from/to */
        if (mVideoSettings.getPlayRange_end() > 0) {
            mMainRunner.playFromTo(mVideoSettings.getPlayRange_start(),  mVideoSettings.getPlayRange_end());
        } else {
            mMainRunner.playFrom(0);
        }
        // Resetting the range to 0,0 means the next compose plays from the start unless a new
        // range is set.
        mVideoSettings.setPlayRange( 0, 0);
        mMainRunner.check_point(TAG, "Compose MainRunner play start");
    }

    public boolean isComposing() {
        return this.isComposing;
    }

    public void onFinish() {
        // Clearing the cancel flag first makes release log success and stop the encoders without
        // cancel.
        this.cancel_flag_ = false;
        release();
    }

    public void onProgress(int progress) {
        if(mCallback != null){
            mCallback.onComposeProgress(progress);
        }
    }

    public void release() {
        // Acts only while composing or after a failure, and clears both flags at the end, so
        // repeated calls do nothing.
        if (this.isComposing || this.isComposFailed) {
            if (!this.cancel_flag_) {
                mMainRunner.check_point(TAG,"Compose succeed!");
            } else {
                mMainRunner.check_point(TAG,"Compose abort!");
                if (this.mRenderView != null) {
                    this.mRenderView.surfaceDestroyed(null);
                    this.mRenderView = null;
                }
            }

            mMainRunner.stop();
            mMainRunner.encodePrepare(0, null);
            endRecord(this.cancel_flag_);

            this.isComposFailed = false;
            this.isComposing = false;
        }
    }

    public void setCallback(QhComposerCallback callback) {
        this.mCallback = callback;
    }

    public void startRecord(){
        if (mConfig == null) {
            mConfig = new EncoderConfig();
        }

        // Flags are reset and the config refilled before the Composite is created, because
        // Composite copies these values in its constructor.
        resetData();
        prepareConfigData();

        if (mVideoSettings != null) {
            this.isStart = true;
            mVideoEncoder = new Composite(mConfig);
            mVideoEncoder.mutexState(new EncodeListener() {
                @Override
                public void OnError(final int code, final String info) {
                    // Runs on the main thread. isComposFailed is set before cancel so that release
                    // still acts even if playback never began. Code 0, the value prepareEncoder
                    // uses for a missing surface, is reported as a start error.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mMainRunner.check_point(TAG,"Compose OnError. code=" + code + "  info=" + info);
                            isComposFailed = true;
                            cancel();

                            if(code == 0){
                                mCallback.onComposeError(new QhException(
                                        1,
                                        "start error"));
                            }else{
                                mCallback.onComposeError(new QhException(
                                        1,
                                        "error"));
                            }
                        }
                    });
                }

                @Override
                public void OnMuxerStart() {
                    muxerStart = true;

                    if (cancel_flag_) {

                    }
                }

                @Override
                public void onStop(final int state) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // State 0 counts as completion: it stops a later cancel from working
                            // and reports the output file unless the session was cancelled. Any
                            // nonzero state is reported as an error.
                            if (state == 0) {
                                hasPlayCompleted = true;
                            }

                            if (!cancel_flag_ && state == 0) {
                                mCallback.onComposeCompleted(mConfig.getOutputFile());
                            } else if (cancel_flag_) {
                                mMainRunner.check_point(TAG, "Compose cancel finish.");
                            }

                            if (state != 0) {
                                mMainRunner.check_point(TAG,"Compose stop error=" + state);
                                mCallback.onComposeError(new QhException(
                                        1,
                                        "not start"));
                            }

                            // The config, Composite and view of this session are dropped here, so
                            // the next startRecord builds new ones.
                            if (mConfig != null) {
                                mConfig = null;
                            }

                            if (mVideoEncoder != null) {
                                mVideoEncoder.release();
                                mVideoEncoder = null;
                            }

                            if (mRenderView != null) {
                                mRenderView.surfaceDestroyed(null);
                                mRenderView = null;
                            }
                        }
                    });
                }

                @Override
                public void onSurfaceCreated(final Surface encodeSurface, final int width, final int height) {
                    // Skipped once cancelled, so no view is made and playback does not begin.
                    if (cancel_flag_) {
                        return;
                    }

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view is created and the encoders started only for the first
                            // surface. Playback then starts after a one-second pause on the main
                            // thread.
                            if (mRenderView == null) {
                                mRenderView = new RenderView();
                                mRenderView.surfaceCreated(encodeSurface, null);
                                mRenderView.surfaceChanged(width, height, null);
                                mVideoEncoder.start();
                            }

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            compose_play();
                        }
                    });
                }
            });

            // Mode 1 with a callback asks the runner to prepare encoding. Whatever result comes
            // back, the codecs are built and the surface requested on the main thread.
            mMainRunner.encodePrepare(1, new CommonCallback() {
                @Override
                public void onResult(int result) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoEncoder.initCodec();
                            mVideoEncoder.prepareEncoder();
                        }
                    });
                }
            });
        }
    }

    private Runnable TimeOutRunnable;
}
