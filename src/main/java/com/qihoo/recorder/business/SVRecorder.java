/*
 * Drives segmented recording on top of a camera preview, a StandardRecorder that writes each
 * segment, audio capture run through a RecordExecutor, an optional background track in a
 * PlaybackController, and a SegmentManager holding finished segments. Several Recorder methods
 * carry camera or recording actions; for example, getRotation stops the current segment and
 * getKeyFrameInterval opens audio capture. startRecord opens a segment and starts a TickTimer
 * whose onTick reports the growing range. getRotation then keeps or discards the piece against
 * minLength and maxLength. startRecord, getRotation and onAudioData all lock this instance.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;

import com.qihoo.recorder.camera.AudioCapture;
import com.qihoo.recorder.camera.Camera1Impl;
import com.qihoo.recorder.camera.CameraController;
import com.qihoo.recorder.camera.Size2;
import com.qihoo.recorder.codec.NativeMediaLib;
import com.qihoo.recorder.encoder.Recorder;
import com.qihoo.recorder.encoder.RecordExecutor;
import com.badlogic.utils.Logger2;
import render.egl.AudioSource;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SVRecorder implements Recorder, RecordExecutor.Callback, AudioCapture.AudioCaptureCallback,
                                   TickTimer.TickListener, PlaybackController.PlaybackListener
{
    private static final String TAG = "SVRecord";
    private StandardRecorder mediaWriter;
    private RecordExecutor audioEncoder;
    private PlaybackController playback;
    private AudioCapture audioCapture;
    private SegmentManager segmentManager;
    private WeakReference<Context> contextRef;
    private CameraController camera;
    private boolean audioRecording;
    private Recorder.RecorderListener callback;
    /**
     * Minimum piece length and timeline limit set by setTimeRange; they decide discarding in
     * getRotation and the onStart call in onTick.
     */
    private long minLength, maxLength;
    private TickTimer tickTimer;
    /**
     * True between a successful startRecord and the next getRotation; both are synchronized, so
     * the check and the update do not interleave.
     */
    private boolean recordingActive;
    private int cameraRotation;
    private int previewWidth;
    private int previewHeight;
    /**
     * Ratio code handed to the camera when it picks a preview size: 169, 43 or 11, chosen in
     * setVideoParams.
     */
    private int aspectRatio;

    private int audioSampleRate, audioChannels, audioBitrate;

    private boolean dirty;
    private String outputPath;

    /**
     * On success, stores the camera's chosen size and returns 0. On failure, the previous width
     * and height stay and 1 is returned, which callers turn into -2.
     */
    private int chooseCameraPreviewSize() {
        Size2 size = camera.applyChosenSize(aspectRatio);
        if (size != null)
        {
            previewWidth = size.getWidth();
            previewHeight = size.getHeight();
            return 0;
        }

        Logger2.i(TAG, "SVRecord.choseCameraPreviewSize mCameraPreviewWidth==" + previewWidth + ";mCameraPreviewHeight=" + previewHeight);
        return 1;
    }

    /**
     * Runs from onMessage when message 4 arrives. Returns -1 if capture is already open;
     * audioRecording stays false until the first non-empty buffer reaches onAudioData.
     */
    private int openAudioCapture()
    {
        if (audioCapture != null)
            return -1;

        audioRecording = false;
        audioCapture = new AudioCapture();
        // The third argument is eight times the stored audio bitrate, e.g. 16000 becomes 128000.
        audioCapture.configure(audioSampleRate, audioChannels, audioBitrate * 8);
        try {
            audioCapture.setCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.i(TAG, "SVRecord.openAudioCaptureMsg");
        return 0;
    }

    /**
     * Runs from onMessage for message 5; releasing clears audioRecording so isMuted reports false
     * afterwards.
     */
    public int closeAudioCapture() {
        if (audioCapture == null)
            return -1;
        if (audioCapture != null) {
            audioCapture.release();
            audioCapture = null;
        }
        audioRecording = false;
        Logger2.i(TAG, "SVRecord.closeAudioCapureMsg");
        return 0;
    }

    @Override
    public long getStartTimeUs() {
        List<Segment> segmentlist = segmentManager.getAllSegments();
        long duration = 0;
        if (segmentlist != null) {
            for (int i = 0; i < segmentManager.getAllSegments().size(); i++) {
                duration += segmentManager.getAllSegments().get(i).duration;
            }
        }
        return duration;
    }

    @Override
    public long getEndTimeUs() {
        return playback.getCurrentPosition();
    }

    @Override
    public int setTimeRange(long min, long max) {
        this.minLength = min;
        this.maxLength = max;
        return 0;
    }

    @Override
    public long onMessage(int what, Object param) {
        switch (what) {
            case 4:
                openAudioCapture();
                break;
            case 5:
                closeAudioCapture();
                break;
        }
        return 0;
    }

    @Override
    public int setTempPath(String path) {
        this.outputPath = path;
        return 0;
    }

    @Override
    public int getCurrentTime()
    {
        return previewHeight;
    }

    @Override
    public String getOutputPath() {
        return segmentManager.getCurrentPath();
    }

    @Override
    public String getTempPath() {
        return playback.getPath(); }

    @Override
    public int setPreviewMode(int size) {
        if (camera == null)
            return -1;
        camera.adjustZoom(size);
        return 0;
    }


    @Override
    public int onTick()
    {
        if (callback != null) {
            long startTime, endTime;
            if (playback.getCurrentPosition() == PlaybackController.UNSET_POSITION) {
                startTime = mediaWriter.getDurationMs();
                endTime = mediaWriter.getDurationMs() + segmentManager.getLastEnd();
            } else {
                startTime = playback.getCurrentPosition() - segmentManager.getTotalDuration();
                endTime = playback.getCurrentPosition() - playback.getPosition();
            }
            callback.onRange(startTime, endTime);
            if (endTime >= maxLength) {
                callback.onStart();
            }
        }
        return 0;
    }

    @Override
    public int stopRecord() {
        return cameraRotation;
    }


    @Override
    public void release() {
        mediaWriter.disableFrameDrop();
    }

    public int stopPreview() {
        if (camera == null)
            return -1;

        camera.stopPreview();
        return 0;
    }

    /**
     * Tells the listener via onEnd and rewinds the playback engine to the total kept duration. It
     * then deletes the in-progress segment's media and thumbnail files and returns 0.
     */
    private int discardRecording()
    {
        if (callback != null)
            callback.onEnd();

        playback.seekEngine((int) segmentManager.getTotalDuration());
        segmentManager.discardCurrent();
        return 0;
    }

    @Override
    public boolean isRecording() {
        return camera != null && camera.getCamera() != null;
    }

    @Override
    public int getErrorCode() {
        if (camera == null)
            return -1;
        camera.setFlashOn(false);
        return 0;
    }

    @Override
    public boolean isPaused() {
        if (camera == null)
            return false;

        return camera.isFlashSupported();
    }

    @Override
    public int getMaxDurationMs() {
        if (camera == null)
            return -1;
        camera.setFlashOn(true);
        return 0;
    }

    @Override
    public int getMinDurationMs() {
        if (camera == null)
            return -1;
        camera.restoreZoom();
        return 0;
    }

    @Override
    public int getFpsValue() {
        if (audioEncoder == null)
            return -1;

        audioEncoder.post(5, null);
        audioEncoder.quit();
        audioEncoder = null;
        Logger2.i(TAG, "SVRecord.closeAudioCapure");
        return 0;
    }

    /**
     * Defaults are ratio code 169, no audio settings, and a time range from Long.MIN_VALUE to
     * Long.MAX_VALUE. Until setTimeRange is called, no short piece is discarded and onTick's limit
     * is effectively never reached.
     */
    public SVRecorder() {
        cameraRotation = 0;
        previewWidth = 0;
        previewHeight = 0;
        audioSampleRate = 0;
        audioChannels = 0;
        audioBitrate = 0;
        aspectRatio = 169;
        audioRecording = false;
        mediaWriter = new StandardRecorder();
        playback = new PlaybackController();
        segmentManager = new SegmentManager();
        minLength = Long.MIN_VALUE;
        maxLength = Long.MAX_VALUE;
        tickTimer = new TickTimer();
        recordingActive = false;
        dirty = true;
    }

    @Override
    public boolean isMuted() {
        return audioRecording;
    }

    /**
     * Compares w/h with ratio within 0.2. For example, 1280x720 gives 1.78 and matches 1.78, while
     * 1.5 misses 1.78 by 0.28 but matches 1.33.
     */
    private boolean isRatioMatch(int w, int h, float ratio) {
        float smallRatio = (float) w / (float) h;
        return Math.abs(smallRatio - ratio) <= 0.2;
    }

    @Override
    public boolean isLooping() {
        if (camera == null) {
            return false;
        }
        return camera.isFrontCamera();
    }

    @Override
    public boolean isHdr() {
        if (camera == null) {
            return false;
        }
        return Camera1Impl.isTorchOn((Camera)camera.getCamera());
    }

    @Override
    public void onCompletion() {
        if (callback != null)
            callback.onStart();
    }

    @Override
    public boolean isFlipped() {
        if (camera == null) {
            return false;
        }
        return camera.hasFrontCamera();
    }

    @Override
    public int getBitrate() {
        return previewWidth;
    }

    @Override
    public int getKeyFrameInterval() {

        if (audioEncoder != null)
            return -1;

        audioEncoder = new RecordExecutor();
        audioEncoder.setCallback(this);
        audioEncoder.start();
        audioEncoder.post(4, null);

        Logger2.i(TAG, "SVRecord.openAudioCapture");
        return 0;
    }

    @Override
    public ArrayList<String> getSegmentPaths() {
        return segmentManager.getPaths();
    }

    @Override
    public int getFrameRate() {
        playback.restartEngine();
        return 0;
    }

    @Override
    public ArrayList<Integer> getSegmentDurations() {
        return segmentManager.getEndTimes();
    }

    @Override
    public long getVideoDuration() {
        return playback.getDuration(); }

    @Override
    public int getSegmentCount() {
        getRotation();
        return 0;
    }

    @Override
    public long getAudioDuration() {
        return playback.getPosition();
    }

    @Override
    public long getTotalDuration() {
        return segmentManager.getTotalDuration();
    }

    @Override
    public int getFrameCount() {
        segmentManager.clear();
        playback.seekEngine((int) segmentManager.getTotalDuration());
        dirty = true;
        return 0;
    }

    @Override
    public int setFlipMode(int rotation) {
        if (camera == null)
            return -1;

        camera.stopPreview();
        camera.release();
        camera.switchCamera();
        camera.openCamera();
        cameraRotation = camera.setDisplayOrientation(rotation);
        if(chooseCameraPreviewSize() != 0) {
            Logger2.e(TAG, "SVRecord.startCameraPreView can not find proper size");
            return -2;
        }
        mediaWriter.setCropParams(previewWidth, previewHeight, cameraRotation);
        Logger2.i(TAG, "SVRecord.switchCamera");
        return 0;
    }

    @Override
    public int setMirrorMode(int index) {
        mediaWriter.setTrackIndex(index);
        return 0;
    }

    public int closeCamera() {
        if (camera == null)
            return -1;

        // On one device model, the preview texture is detached before stopping; an IOException
        // there is printed and closing goes on.
        if ("GT-N7108".equals(Build.MODEL)) {
            try {
                camera.setPreviewTexture((SurfaceTexture)null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        Logger2.i(TAG, "SVRecord.closeCamera");
        return 0;
    }

    @Override
    public int setVideoParams(int width, int height, int fps, int bitrate, int iFrameInterval, boolean bMaintainRatio) {
        int bigDim = Math.max(width, height);
        int smallDim = Math.min(width, height);

        if (bMaintainRatio) {
            if (isRatioMatch(bigDim, smallDim, 1.78f)) {
                aspectRatio = 169;
            } else if (isRatioMatch(bigDim, smallDim, 1.33f)) {
                aspectRatio = 43;
            } else if (isRatioMatch(bigDim, smallDim, 1.f)) {
                aspectRatio = 11;
            } else {
                aspectRatio = 169;
            }
        }

        mediaWriter.setVideoParams(width, height, fps, bitrate, iFrameInterval);
        return 0;
    }

    @Override
    public synchronized int getRotation()
    {
        if (!recordingActive)
            return 0;

        int errCode = 0;
        long posUs, stopPosUs, nextAbsPosUs=0;

        tickTimer.stop();
        mediaWriter.stopRecord();
        playback.pause();
        stopPosUs = playback.getCurrentPosition();
        recordingActive = false;

        // Without a playback track, the length is the writer's elapsed time and the new end is the
        // last end plus that length. A piece shorter than minLength is discarded only while that
        // end is still under maxLength. For example, min 3000, elapsed 1200, last end 5000 and max
        // 15000 give 6200 and a discard, but a short piece that reaches maxLength is kept.
        if (stopPosUs == PlaybackController.UNSET_POSITION) {
            posUs = mediaWriter.getElapsedMs();
            nextAbsPosUs = segmentManager.getLastEnd() + posUs;
            if (posUs < minLength && nextAbsPosUs < maxLength) {
                return discardRecording();
            }
            segmentManager.finishSegment(posUs);
        } else {
            posUs = playback.getCurrentPosition() - segmentManager.getTotalDuration();
            nextAbsPosUs = playback.getCurrentPosition() - playback.getPosition();
            if (posUs < minLength && nextAbsPosUs < maxLength) {
                return discardRecording();
            }
            segmentManager.closeSegment(stopPosUs);
        }

        // The listener hears the kept range first and then the piece length; a discarded piece
        // reports only onEnd.
        if (callback != null) {
            callback.onRange(posUs, nextAbsPosUs);
        }
        if (callback != null)
            callback.onPosition(posUs);

        return errCode;
    }

    @Override
    public int setAudioParams(int sampleRate, int numChannels, int bitrate, int reserved) {
        mediaWriter.setAudioParams(sampleRate, numChannels, bitrate, reserved);
        this.audioSampleRate = sampleRate;
        this.audioChannels = numChannels;
        this.audioBitrate = bitrate;
        return 0;
    }

    @Override
    public int init(Context context) {
        // startRecord reads this reference, so init must come before startRecord.
        contextRef = new WeakReference<Context>(context);
        return 0;
    }

    @Override
    public int setListener(Recorder.RecorderListener listener)
    {
        this.callback = listener;
        return 0;
    }

    @Override
    public int setTrackIndex(int facing) {
        if (camera != null)
            return -1;

        camera = new CameraController();
        if (camera.openCamera() == null)
            return -1;
        cameraRotation = camera.setDisplayOrientation(facing);
        if(chooseCameraPreviewSize() != 0) {
            Logger2.e(TAG, "SVRecord.startCameraPreView can not find proper size");
            return -2;
        }
        mediaWriter.setCropParams(previewWidth, previewHeight, cameraRotation);
        Logger2.i(TAG, "SVRecord:openCamera");
        return 0;
    }

    @Override
    public int updateTexture(SurfaceTexture texture) {
        mediaWriter.encodeFrame(texture);
        return 0;
    }

    @Override
    public int setDurationLimit(long startPositionUs) {
        segmentManager.setBaseOffset(startPositionUs);
        playback.seekTo(startPositionUs);
        return 0;
    }

    @Override
    public int encodeFrame(SurfaceTexture texture) {
        if (camera == null)
            return -1;

        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        // Failures from startPreview return -1.
        try {
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        Logger2.i(TAG, "SVRecord.startCameraPreview");
        return 0;
    }

    @Override
    public void setSegmentFlag(boolean release, int rotation) {
        if (camera == null) {
            return;
        }

        if (release) {
            camera.stopPreview();
            camera.release();
        } else {
            camera.openCamera();
            cameraRotation = camera.setDisplayOrientation(rotation);
            if (chooseCameraPreviewSize() != 0) {
                Logger2.e(TAG, "SVRecord.startCameraPreView can not find proper size");
                return;
            }
            mediaWriter.setCropParams(previewWidth, previewHeight, cameraRotation);
        }
    }

    @Override
    public int setZoom(float level) {
        if (camera == null)
            return -1;

        camera.applyZoom(level);
        return 0;
    }

    @Override
    public void setPreviewRect(Rect box) {
        if (camera == null)
            return;

        camera.setFocusArea(box);
    }

    @Override
    public int setSpeed(double scale) {
        mediaWriter.setSpeed(scale);
        playback.setSpeed(1/scale);
        return 0;
    }

    @Override
    public synchronized int startRecord(String path, AudioSource audioSource, boolean dropFrames, boolean isMainTrack, int properties)
    {
        if (recordingActive)
            return 0;

        int errCode = mediaWriter.startRecord(path, audioSource, dropFrames, contextRef.get(), isMainTrack, properties);
        if (errCode != 0)
            return errCode;

        playback.stop();
        // startSegment does nothing if a segment is already open, so that earlier one keeps its
        // path.
        segmentManager.startSegment(path);
        tickTimer.start(this);
        recordingActive = true;
        dirty = true;

        return 0;
    }

    @Override
    public int setOutputPath(String filePath) {
        playback.setListener(this);
        playback.setPath(filePath);
        return 0;
    }

    @Override
    public int seekTo(long startPosition) {
        playback.playFrom(startPosition);
        return 0;
    }

    @Override
    public int setMuted(boolean shouldDeleteFiles) {
        segmentManager.removeLastSegment(shouldDeleteFiles);
        playback.seekEngine((int) segmentManager.getTotalDuration());
        dirty = true;
        return 0;
    }

    @Override
    public List<Segment> getSegments() {
        return segmentManager.getSegments();
    }

    @Override
    public int addSegment(Segment template) {
        segmentManager.addSegment(template);
        return 0;
    }

    @Override
    public int concatSegments(List<Integer> durations, List<String> paths) {
        segmentManager.restoreSegments(durations, paths);
        return 0;
    }

    @Override
    public void onAudioData(byte[] data, int len) {
        synchronized (SVRecorder.this) {
            if (len <= 0) {
                audioRecording = false;
            } else {
                if (callback != null) {
                    int volume = NativeMediaLib.calcAudioVolumeNative(data,len);
                    callback.onAudioData(audioSampleRate, audioChannels, data, len, volume);
                }
                mediaWriter.onAudioData(data, len);
                audioRecording = true;
            }
        }
    }


    /** The number of cameras (a camera is chosen with setTrackIndex). */
    @Override
    public int getTrackCount() {
        return Camera.getNumberOfCameras();
    }
}
