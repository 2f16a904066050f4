/*
 * Wraps one MediaEngine that plays the file at the current path and rebuilds it when the path
 * changes or playback must restart from an offset. setPath creates and starts the engine, and most
 * other calls do nothing until then. Speed and start offset are kept in fields so each replacement
 * engine receives them. Completion events reach the listener only while completionEnabled is set,
 * which playFrom clears and restartEngine sets again.
 */
package com.qihoo.recorder.business;

import android.content.Context;

import com.qihoo.recorder.muxer.Demuxer;
import com.qihoo.recorder.player.MediaEngine;

public class PlaybackController implements MediaEngine.EngineListener {
    private MediaEngine engine;
    private String path;
    /**
     * Last target passed to seekTo, starting at 0; seekEngine leaves it unchanged, and getPosition
     * reports it rather than the engine's playing position.
     */
    private long position;
    /**
     * Returned by getCurrentPosition when no engine exists; SVRecorder compares against it to tell
     * whether a playback track is loaded.
     */
    public static long UNSET_POSITION = Long.MIN_VALUE;
    private PlaybackListener listener;

    private long startOffset;
    private boolean completionEnabled = true;
    private double speed = 1;

    /**
     * Suspends the engine before releasing it, then drops the reference so createEngine can build
     * a new one.
     */
    private int releaseEngine() {
        if (engine == null)
            return 0;

        engine.setSuspended(true);
        engine.release();
        engine = null;
        return 0;
    }

    public long getDuration() {
        // Reads the duration from a separate Demuxer over the full range, so it works without a
        // live engine; the result is the demuxer value divided by 1000.
        Demuxer demuxer = new Demuxer();
        demuxer.open(path, Long.MIN_VALUE, Long.MAX_VALUE, null);
        long duration = demuxer.getDuration() / 1000;
        demuxer.release();
        return duration;
    }

    public int setContext(Context context) {
        return 0;
    }


    private int createEngine() {
        if (engine != null)
            return 0;

        engine = new MediaEngine(this);
        engine.setPath(path);
        engine.start();
        return 0;
    }

    public int pause() {
        if (engine == null)
            return 0;

        engine.pause();
        return 0;
    }

    public int stop() {
        if (engine == null)
            return 0;

        engine.stop();
        return 0;
    }

    public int suspend() {
        if (engine == null)
            return 0;

        engine.setSuspended(true);
        return 0;
    }

    /**
     * A null path releases the engine but keeps the old path; the same path with a live engine is
     * a no-op, and any other path replaces the engine.
     */
    public int setPath(String path) {
        if (path == null) {
            releaseEngine();
            return 0;

        } else if (path.equals(this.path) && engine != null)
            return 0;

        this.path = path;
        releaseEngine();
        createEngine();
        return 0;
    }

    public int seekTo(long position) {
        if (engine == null)
            return 0;

        this.position = position;
        engine.seekTo(position);
        return 0;
    }

    public long getPosition() {
        return position;
    }

    public int seekEngine(long position) {
        if (engine == null)
            return 0;

        engine.seekTo(position);
        return 0;
    }

    /**
     * Unlike releaseEngine, this unsuspends the old engine before releasing it. The new engine
     * gets the stored speed and seeks to the offset from the last playFrom, or 0 if there was
     * none.
     */
    public int restartEngine() {
        if (engine == null)
            return -1;

        completionEnabled = true;
        engine.setSuspended(false);
        engine.release();

        engine = new MediaEngine(this);
        engine.setSpeed(speed);
        engine.setPath(path);
        engine.start();
        engine.seekTo(startOffset);
        return 0;
    }

    /**
     * Replaces the engine, parks it at the given offset in the stopped state, and stops forwarding
     * its completion until restartEngine runs.
     */
    public int playFrom(long startPositionUs) {
        if (engine == null)
            return 0;

        startOffset = startPositionUs;
        completionEnabled = false;

        // stop the old one
        engine.setSuspended(false);
        engine.release();

        engine = new MediaEngine(this);
        engine.setSpeed(speed);
        engine.setPath(path);
        engine.start();
        engine.seekTo(startPositionUs);

        engine.stop();
        return 0;
    }

    /**
     * With no engine the call is ignored and the speed is not stored, so later engines keep the
     * previous value.
     */
    public int setSpeed(double speed) {
        if (engine == null)
            return 0;

        this.speed = speed;
        engine.setSpeed(speed);
        return 0;
    }

    public long getCurrentPosition()
    {
        return engine != null ? engine.getPosition() : UNSET_POSITION;
    }

    public int setListener(PlaybackListener listener) {
        this.listener = listener;
        return 0;
    }

    @Override
    public void onProgress(long position) {
    }

    @Override
    public void onCompletion() {
        if (listener != null && completionEnabled)
            listener.onCompletion();
    }

    public String getPath() {
        return path;
    }

    public static interface PlaybackListener {
        public void onCompletion();
    }
}
