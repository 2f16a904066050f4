package com.qihoo.videocloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.videocloud.view.QHVCTextureView;

import engine.standin.MediaProbe;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video-cloud SDK's player: it shows nothing, but for the file it is given (an
 * http address it fetches first) it answers prepared (with the file's size and length from
 * MediaProbe), then plays on the main looper in 40 ms steps, reporting progress, and completes at
 * the end; a file it cannot read is an error. Seeks, pauses and volume are kept.
 */
public class QHVCPlayer implements IQHVCPlayer {
    /** What onInfo reports when rendering starts, and when the first picture is shown. */
    public static final int INFO_RENDERING_START = 2010;
    public static final int INFO_FIRST_FRAME = 2012;
    private static final int STEP_MS = 40;
    private static int handles;

    private final int handle = ++handles;
    private final Handler loop = new Handler(Looper.getMainLooper());
    private final File cacheDir;
    private String source;
    private MediaProbe.Facts facts;
    private boolean prepared;
    private boolean playing;
    private boolean paused;
    private int position;
    private float volume = 1f;
    private QHVCTextureView display;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnVideoSizeChangedListener onVideoSize;
    private OnBufferingEventListener onBufferingEvent;
    private OnBufferingUpdateListener onBufferingUpdate;
    private onProgressChangeListener onProgress;
    private OnSeekCompleteListener onSeekComplete;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position = Math.min(position + STEP_MS, getDuration());
            if (onProgress != null) {
                onProgress.onProgressChange(handle, getDuration(), position);
            }
            if (position >= getDuration()) {
                playing = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(handle);
                }
                return;
            }
            loop.postDelayed(this, STEP_MS);
        }
    };

    public QHVCPlayer(Context context) {
        cacheDir = context.getCacheDir();
    }

    public void setDataSource(int type, String url, String channelId) {
        this.source = url;
    }

    public void setDataSource(int type, String url, String channelId, Map<String, Object> options) {
        setDataSource(type, url, channelId);
        Object mute = options == null ? null : options.get("mute");
        if (Boolean.TRUE.equals(mute)) {
            volume = 0f;
        }
    }

    public void setDisplay(QHVCTextureView view) {
        this.display = view;
    }

    public void setScreenOnWhilePlaying(boolean on) {
    }

    public void prepareAsync() {
        final String url = source;
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            new Thread(() -> prepared(local(url)), "qhvc-prepare").start();
        } else {
            prepared(url);
        }
    }

    /** The http(s) address fetched into the cache (null if it cannot be). */
    private String local(String url) {
        File file = new File(cacheDir, "qhvc-" + handle + "-" + Uri.parse(url).getLastPathSegment());
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Probes the file on the main looper and reports it; a player released meanwhile reports nothing. */
    private void prepared(final String path) {
        loop.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    return;
                }
                facts = MediaProbe.probe(path);
                if (!facts.valid()) {
                    if (onError != null) {
                        onError.onError(handle, -1, 0);
                    }
                    return;
                }
                prepared = true;
                if (onVideoSize != null && facts.width > 0) {
                    onVideoSize.onVideoSizeChanged(handle, facts.width, facts.height);
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= getDuration()) {
            position = 0;
        }
        boolean first = !paused;
        playing = true;
        paused = false;
        if (first && onInfo != null) {
            onInfo.onInfo(handle, INFO_RENDERING_START, 0);
            onInfo.onInfo(handle, INFO_FIRST_FRAME, 0);
        }
        loop.postDelayed(tick, STEP_MS);
    }

    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
            loop.removeCallbacks(tick);
        }
    }

    public void stop() {
        playing = false;
        paused = false;
        loop.removeCallbacks(tick);
    }

    public void release() {
        stop();
        source = null;
        prepared = false;
        display = null;
    }

    public void seekTo(int msec) {
        position = Math.max(0, Math.min(msec, getDuration()));
        if (onSeekComplete != null) {
            onSeekComplete.onSeekComplete(handle);
        }
    }

    public void seekTo(int msec, boolean accurate) {
        seekTo(msec);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return facts == null ? 0 : (int) facts.durationMs;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** video_width, video_height and duration (ms) of the prepared file. */
    public Map<String, Object> getMediaInformation() {
        if (facts == null || !facts.valid()) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("video_width", facts.width);
        info.put("video_height", facts.height);
        info.put("duration", (int) facts.durationMs);
        return info;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSize = l;
    }

    public void setOnBufferingEventListener(OnBufferingEventListener l) {
        onBufferingEvent = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void setOnProgressChangeListener(onProgressChangeListener l) {
        onProgress = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }
}
