/*
 * Keeps a playback position for an audio file, taken from a MediaPlayer when one is prepared and
 * otherwise from the elapsed-realtime clock scaled by the speed. start prepares the player on its
 * first call, marks the engine playing and launches one daemon ticker thread. pause, seekTo and
 * setSpeed rebase the clock (clockBaseUs at clockStartMs) so the clock-based position carries on
 * from where it was, and stop also resets it to 0. The ticker polls getPosition, reports it, and
 * on reaching durationUs clears playing and pins the clock to the end. release stops the ticker,
 * and any start after it does nothing.
 */
package com.qihoo.recorder.player;

import android.media.MediaPlayer;
import android.os.SystemClock;

import com.badlogic.utils.Logger2;

/**
 * Plays the sound of a file while the camera records (MediaPlayer), at a speed; positions are in
 * microseconds. The listener hears progress every 40 ms and the end. When the file can't be played
 * the engine keeps time without sound, so positions and the end still come.
 * setSuspended(true) silences the listener (release then ends without a completion).
 */
public class MediaEngine {
    private static final String TAG = "MediaEngine";
    private static final long TICK_MS = 40;

    public interface EngineListener {
        void onProgress(long positionUs);

        void onCompletion();
    }

    private final EngineListener listener;
    private MediaPlayer player;
    private String path;
    /**
     * Multiplies elapsed wall-clock time in the clock fallback; setSpeed replaces values of 0 or
     * below with 1.0.
     */
    private double speed = 1.0;
    /**
     * These flags are volatile because the ticker thread reads them without taking the lock.
     */
    private volatile boolean suspended;
    private volatile boolean playing;
    private volatile boolean released;
    /**
     * Stays 0 when no duration is known; then the clock position is not capped and the ticker
     * never reports completion.
     */
    private long durationUs;
    /** Clock fallback: the position at clockStartMs, while playing. */
    private long clockBaseUs;
    private long clockStartMs;
    /**
     * At most one ticker exists at a time, because startTicker returns early while this field is
     * set; release clears it.
     */
    private Thread ticker;

    public MediaEngine(EngineListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSpeed(double speed) {
        synchronized (this) {
            // Rebases first so time already elapsed counts at the old speed: base 0 plus 2 s at
            // 1.0 becomes base 2,000,000 µs, and only later time uses the new speed.
            if (playing) {
                clockBaseUs = getPosition();
                clockStartMs = SystemClock.elapsedRealtime();
            }
            this.speed = speed > 0 ? speed : 1.0;
        }
        // Reads the field once so the check and the calls below use the same instance.
        MediaPlayer p = player;
        // setPlaybackParams needs API 23; on older devices only the clock fallback changes speed.
        if (p != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                p.setPlaybackParams(p.getPlaybackParams().setSpeed((float) this.speed));
                // Setting playback params can start a paused player, so one that should be paused
                // is paused again.
                if (!playing && p.isPlaying()) {
                    p.pause();
                }
            } catch (RuntimeException e) {
                // keeps playing at the old speed
            }
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /** Prepares (once) and plays from the current position. */
    public synchronized void start() {
        if (released) {
            return;
        }
        // A failed prepare leaves player null, so each later start with a path tries again.
        if (player == null && path != null) {
            MediaPlayer p = null;
            try {
                p = new MediaPlayer();
                p.setDataSource(path);
                p.prepare();
                durationUs = p.getDuration() * 1000L;
                player = p;
                // Applies the stored speed to the new player; the lock is reentrant, so this call
                // from inside start does not block.
                setSpeed(speed);
            } catch (Exception e) {
                Logger2.w(TAG, "can't play " + path + ": " + e + "; keeping time without sound");
                player = null;
                if (p != null) {
                    p.release();
                }
                try {
                    // Probes the duration separately so the clock fallback can still cap the
                    // position and report the end; if the probe throws or can't be loaded, the
                    // duration stays 0.
                    durationUs = new com.qihoo.qme_glue.QhMediaInfo(path).getDuration() * 1000L;
                } catch (RuntimeException | LinkageError probe) {
                    durationUs = 0;
                }
            }
        }
        if (player != null) {
            try {
                player.start();
            } catch (RuntimeException e) {
                Logger2.w(TAG, "start: " + e);
            }
        }
        // Only a start from a stopped or paused state restarts the clock; a repeated start keeps
        // the clock running.
        if (!playing) {
            clockStartMs = SystemClock.elapsedRealtime();
        }
        playing = true;
        startTicker();
    }

    public synchronized void pause() {
        if (!playing) {
            return;
        }
        // Captures the position before clearing playing, because getPosition advances the clock
        // only while playing.
        clockBaseUs = getPosition();
        playing = false;
        if (player != null) {
            try {
                player.pause();
            } catch (RuntimeException e) {
                // not playing
            }
        }
    }

    public synchronized void stop() {
        pause();
        // Reset after pause so a later start counts from 0 even without a player.
        clockBaseUs = 0;
        if (player != null) {
            try {
                player.seekTo(0);
            } catch (RuntimeException e) {
                // not prepared
            }
        }
    }

    public synchronized void seekTo(long positionUs) {
        // Negative targets clamp to 0; resetting clockStartMs makes a playing clock count on from
        // the target.
        long target = Math.max(0, positionUs);
        clockBaseUs = target;
        clockStartMs = SystemClock.elapsedRealtime();
        if (player != null) {
            try {
                // MediaPlayer seeks in milliseconds, so 1,234,567 µs becomes 1234 ms.
                player.seekTo((int) (target / 1000));
            } catch (RuntimeException e) {
                // not prepared
            }
        }
    }

    /** The position in microseconds. */
    public synchronized long getPosition() {
        // A prepared player's position takes priority; the clock is used only without one or when
        // the player throws.
        if (player != null) {
            try {
                return player.getCurrentPosition() * 1000L;
            } catch (RuntimeException e) {
                // fall back to the clock
            }
        }
        if (!playing) {
            return clockBaseUs;
        }
        // Example: base 1,000,000 µs, 500 ms elapsed at speed 2.0 adds 500 × 1000 × 2 = 1,000,000,
        // giving 2,000,000 µs before the cap.
        long elapsedUs = (long) ((SystemClock.elapsedRealtime() - clockStartMs) * 1000L * speed);
        long pos = clockBaseUs + elapsedUs;
        return durationUs > 0 ? Math.min(pos, durationUs) : pos;
    }

    public long getDuration() {
        return durationUs;
    }

    public boolean isPlaying() {
        return playing;
    }

    public synchronized void release() {
        // Set before the ticker is interrupted, so its loop condition fails even if it is not
        // sleeping.
        released = true;
        playing = false;
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException e) {
                // already released
            }
            player = null;
        }
        Thread t = ticker;
        ticker = null;
        if (t != null) {
            t.interrupt();
        }
    }

    private void startTicker() {
        if (ticker != null) {
            return;
        }
        ticker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also ends once this thread is no longer the registered ticker.
                while (!released && ticker == Thread.currentThread()) {
                    try {
                        Thread.sleep(TICK_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // While paused the thread keeps sleeping and polling rather than exiting, so a
                    // later start needs no new ticker.
                    if (!playing) {
                        continue;
                    }
                    long pos = getPosition();
                    if (!suspended && listener != null) {
                        listener.onProgress(pos);
                    }
                    // Clearing playing makes later iterations skip, so onCompletion is called once
                    // for each run to the end.
                    if (durationUs > 0 && pos >= durationUs) {
                        synchronized (MediaEngine.this) {
                            playing = false;
                            clockBaseUs = durationUs;
                        }
                        if (!suspended && listener != null) {
                            listener.onCompletion();
                        }
                    }
                }
            }
        }, "MediaEngine");
        // Daemon, so this thread does not keep the process alive.
        ticker.setDaemon(true);
        ticker.start();
    }
}
