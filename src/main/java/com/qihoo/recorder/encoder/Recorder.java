/*
 * Contract for a recorder that takes frames from a SurfaceTexture, audio settings and a time
 * range, records into an output path, and tracks segments with their paths and durations. Most
 * setters and actions return an int status. RecorderListener receives position, start, error,
 * bitmap, end, finish, audio data and range events. Only destroy has a body, an empty default.
 */
package com.qihoo.recorder.encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import render.egl.AudioSource;
import com.qihoo.recorder.business.Segment;

import java.util.ArrayList;
import java.util.List;

public interface Recorder {
    int init(Context context);

    int setZoom(float ratio);

    int setSpeed(double speed);

    int setFlipMode(int flipMode);

    boolean isLooping();

    int setDurationLimit(long limit);

    int getFrameCount();

    int setTempPath(String path);

    void setPreviewRect(Rect rect);

    int updateTexture(SurfaceTexture texture);

    int startRecord(String path, AudioSource audioSource, boolean videoOnly,
            boolean encodeOnly, int encoderType);

    int getMaxDurationMs();

    String getOutputPath();

    long getEndTimeUs();

    int getErrorCode();

    int getFpsValue();

    int stopRecord();

    void release();

    int getMinDurationMs();

    int setTrackIndex(int trackIndex);

    int getKeyFrameInterval();

    int getTrackCount();

    boolean isRecording();

    int setTimeRange(long startMs, long endMs);

    int getBitrate();

    ArrayList<Integer> getSegmentDurations();

    int encodeFrame(SurfaceTexture texture);

    int setOutputPath(String path);

    /**
     * Takes channelConfig and audioFormat, not a bitrate, unlike StandardRecorder.setAudioParams.
     */
    int setAudioParams(int sampleRate, int channels,
            int channelConfig, int audioFormat);

    boolean isPaused();

    int concatSegments(List<Integer> segments, List<String> outputs);

    boolean isMuted();

    int setListener(RecorderListener listener);

    /**
     * Frame rate comes before bitrate here, the reverse of RecorderApi.setVideoParams, so argument
     * order matters when bridging the two.
     */
    int setVideoParams(int width, int height, int fps,
            int bitrate, int keyFrameInterval, boolean frontCamera);

    int getRotation();

    int setMuted(boolean muted);

    void setSegmentFlag(boolean hasSegments, int index);

    int getCurrentTime();

    long getVideoDuration();

    int setPreviewMode(int previewMode);

    int setMirrorMode(int mirrorMode);

    int getSegmentCount();

    int seekTo(long millis);

    boolean isFlipped();

    long getTotalDuration();

    int addSegment(Segment segment);

    ArrayList<String> getSegmentPaths();

    long getStartTimeUs();

    String getTempPath();

    List<Segment> getSegments();

    long getAudioDuration();

    boolean isHdr();

    int getFrameRate();

    /** Frees what the recorder holds besides the recording (camera, sound); release() follows. */
    default void destroy() {
    }

    /**
     * Callback set through setListener; onAudioData hands over the slice of audioData given by
     * offset and length, with its sample rate and channels.
     */
    interface RecorderListener {
        void onPosition(long millis);

        void onStart();

        void onError(int errorType);

        void onBitmap(Bitmap bitmap);

        void onEnd();

        void onFinish();

        void onAudioData(int sampleRate, int channels,
                byte[] audioData, int offset, int length);

        void onRange(long startMs, long endMs);
    }
}
