package render.executor;

import com.badlogic.utils.Logger2;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import render.egl.AudioEncoder;
import render.egl.AudioSource;
import render.egl.EglWindowSurface;

/**
 * A render thread with its own GL context drawing into the surface of a RenderConfig. Once started
 * it calls the callback's onStart on the thread, then runs posted work and frames in order: a
 * frame makes the surface current, asks computeTimestamp(cookie) to draw and answer the frame's
 * time (ns), sets that time and shows the frame. stopRendering runs what is queued, calls onStopped
 * and waits for the thread to end. A failure to set up EGL calls onError and ends the thread.
 */
public class RenderExecutor {
    private static final String TAG = "RenderExecutor";
    private static final Object STOP = new Object();

    public interface Callback {
        /** On the render thread, its context current; the return is not used. */
        long onStart();

        void onStopped();

        void onError();

        void onFrameReady(ByteBuffer frame);

        /** Draws the frame for cookie and returns its presentation time in nanoseconds. */
        long computeTimestamp(Object cookie);
    }

    public interface RenderCallback extends Callback {
    }

    private static final class Frame {
        final Object cookie;

        Frame(Object cookie) {
            this.cookie = cookie;
        }
    }

    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    protected volatile Callback callback;
    private volatile Thread thread;
    private volatile AudioSource eglCore;
    private volatile AudioEncoder eglSurface;
    private volatile boolean running;
    private RenderConfig config;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts the thread; returns at once (onStart follows on the thread). */
    public void startRecording(RenderConfig config) {
        start(config);
    }

    /** Same as startRecording. */
    public void startRecording2(RenderConfig config) {
        start(config);
    }

    protected synchronized void start(final RenderConfig config) {
        if (thread != null) {
            return;
        }
        this.config = config;
        running = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(config);
            }
        }, getClass().getSimpleName());
        thread = t;
        t.start();
    }

    public boolean isRunning() {
        return running;
    }

    public RenderConfig getConfig() {
        return config;
    }

    /** Runs r on the render thread (dropped when the thread isn't running). */
    public void post(Runnable r) {
        if (running && r != null) {
            queue.add(r);
        }
    }

    /** Draws one frame for cookie on the render thread. */
    public void sendFrame(Object cookie) {
        if (running) {
            queue.add(new Frame(cookie));
        }
    }

    /** Runs what is queued, calls onStopped and waits (up to 5 s) for the thread to end. */
    public void stopRendering() {
        Thread t = thread;
        if (t == null) {
            return;
        }
        queue.add(STOP);
        if (t == Thread.currentThread()) {
            return;
        }
        try {
            t.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public AudioSource getEglContext() {
        return eglCore;
    }

    public AudioEncoder getEglSurface() {
        return eglSurface;
    }

    private void loop(RenderConfig config) {
        Callback cb = callback;
        try {
            eglCore = new AudioSource(config.getEglContext(),
                    config.isRecordable() ? AudioSource.FLAG_RECORDABLE : 0);
            if (config.getSurface() instanceof android.view.Surface) {
                eglSurface = new EglWindowSurface(eglCore, (android.view.Surface) config.getSurface(), false);
            } else if (config.getSurface() != null) {
                AudioEncoder s = new AudioEncoder(eglCore);
                s.createWindowSurface(config.getSurface());
                eglSurface = s;
            } else {
                AudioEncoder s = new AudioEncoder(eglCore);
                s.createOffscreenSurface(Math.max(1, config.getWidth()), Math.max(1, config.getHeight()));
                eglSurface = s;
            }
            eglSurface.makeCurrent();
        } catch (RuntimeException e) {
            Logger2.e(TAG, "EGL setup failed", e);
            running = false;
            if (cb != null) {
                cb.onError();
            }
            releaseEgl();
            thread = null;
            return;
        }
        try {
            if (cb != null) {
                cb.onStart();
            }
            while (true) {
                Object item;
                try {
                    item = queue.poll(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    break;
                }
                if (item == null) {
                    continue;
                }
                if (item == STOP) {
                    break;
                }
                try {
                    if (item instanceof Runnable) {
                        ((Runnable) item).run();
                    } else if (item instanceof Frame) {
                        drawFrame(((Frame) item).cookie);
                    }
                } catch (RuntimeException e) {
                    Logger2.e(TAG, "render step failed", e);
                }
            }
        } finally {
            running = false;
            queue.clear();
            Callback last = callback;
            if (last != null) {
                try {
                    last.onStopped();
                } catch (RuntimeException e) {
                    Logger2.e(TAG, "onStopped failed", e);
                }
            }
            releaseEgl();
            thread = null;
        }
    }

    private void drawFrame(Object cookie) {
        AudioEncoder surface = eglSurface;
        Callback cb = callback;
        if (surface == null || cb == null) {
            return;
        }
        surface.makeCurrent();
        long timestampNs = cb.computeTimestamp(cookie);
        surface.setPresentationTime(timestampNs);
        surface.swapBuffers();
    }

    private void releaseEgl() {
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }
}
