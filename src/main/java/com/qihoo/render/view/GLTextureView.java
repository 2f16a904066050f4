/*
 * A TextureView that runs a PreviewRenderExecutor render thread for as long as its SurfaceTexture
 * exists, and forwards that thread's lifecycle to a GLTextureViewListener. When the surface
 * becomes available, a thread is started. The thread's onStart calls the listener's
 * onSurfaceCreated and onSizeChanged, and each computeTimestamp call makes the listener draw. Work
 * reaches the render thread in two ways: queueTask holds tasks in pendingTasks until the next
 * onStart or computeTimestamp, while runOnGlThread posts straight to the executor and drops the
 * task when no thread exists. Preview bytes are copied in under the view's monitor and read under
 * it during drawing.
 */
package com.qihoo.render.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import render.egl.AudioEncoder;
import render.egl.AudioSource;
import render.executor.PreviewRenderExecutor;
import render.executor.RenderConfig;
import render.executor.RenderExecutor;

public class GLTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, RenderExecutor.RenderCallback, SurfaceTexture.OnFrameAvailableListener {



    /**
     * Callbacks run on the render thread; this class ignores every int they return.
     */
    public interface GLTextureViewListener {
        int onSurfaceCreated(SurfaceTexture surface);

        /**
         * @param data latest preview data, may be null
         */
        int onDrawFrame(byte[] data);

        int onSurfaceDestroyed();

        void onSizeChanged(int width, int height);


    }

    /**
     * Package-private so ViewSizeTask can call it from the render thread.
     */
    GLTextureViewListener listener = null;
    private SurfaceTexture surfaceTexture;
    public Queue<Runnable> pendingTasks = new LinkedList<>();
    private byte[] previewData;

    private PreviewRenderExecutor glThread;

    /**
     * The queue's lock is held while tasks run, so a queueTask from another thread waits until the
     * whole drain has finished.
     */
    private void runPendingTasks() {
        if (pendingTasks != null) {
            synchronized (pendingTasks) {
                while (!pendingTasks.isEmpty()) {
                    pendingTasks.poll().run();
                }
            }
        }
    }

    /**
     * Unlike queueTask, nothing is kept when no thread exists: the runnable is silently dropped.
     */
    public void runOnGlThread(Runnable runnable) {
        if (glThread != null) {
            glThread.post(runnable);
        }
    }

    public void queueTask(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    public AudioSource getEglCore() {
        if (glThread != null) {
            return glThread.getEglContext();
        } else {
            return null;
        }
    }

    public byte[] getPreviewData() {
        return previewData;
    }

    public AudioEncoder getSurface() {
        if (glThread != null) {
            return glThread.getEglSurface();
        } else {
            return null;
        }
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public void setGLTextureViewListener(GLTextureViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        final RenderConfig config = new RenderConfig(null, surface, width, height);
        glThread = new PreviewRenderExecutor();
        glThread.setCallback(this);
        glThread.startRecording2(config);
        surfaceTexture = surface;

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        glThread.post(new ViewSizeTask(this, width, height));
    }

    /**
     * Returning false leaves the SurfaceTexture alive. It is released in onStopped once the GL
     * thread has stopped, unless a new surface's thread already runs by then.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try{
            surfaceTexture = surface;
            glThread.stopRendering();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * data must not be null. The buffer is reused when the length matches and reallocated
     * otherwise: 1000 bytes then 1000 reuses it, 1000 then 2000 allocates anew.
     */
    public synchronized void setPreviewData(byte[] data) {
        if(previewData == null || previewData.length != data.length){
            previewData = new byte[data.length];
        }
        System.arraycopy(data,0,previewData,0,data.length);
    }

    @Override
    public long computeTimestamp(Object extras) {
        // Queued tasks run before the draw, so changes made through queueTask take effect in this
        // same frame.
        runPendingTasks();
        if (listener != null) {
            // Same monitor as setPreviewData, so the listener never sees a half-copied buffer.
            synchronized (this) {
                listener.onDrawFrame(previewData);
            }
        }
        return 0;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (glThread != null) {
            glThread.sendFrame(null);
        }
    }

    @Override
    public void onFrameReady(ByteBuffer frame) {

    }

    @Override
    public long onStart() {
        if (listener != null) {
            // Listener setup comes before runPendingTasks, so tasks queued before the surface
            // existed run against initialized listener state.
            listener.onSurfaceCreated(getSurfaceTexture());
        }
        if (listener != null) {
            listener.onSizeChanged(getWidth(), getHeight());
        }
        runPendingTasks();

        return 0;
    }

    /**
     * Clears preview data and the thread reference so later posts and frame signals are no-ops.
     * The late stop of an earlier thread, once a new surface runs its own thread, leaves that
     * thread, its surface and the listener alone.
     */
    @Override
    public void onStopped() {
        if (glThread != null && glThread.isRunning()) {
            return;
        }
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
        glThread =null;
        synchronized (this) {
            previewData = null;
        }
        // Releases the SurfaceTexture that onSurfaceTextureDestroyed kept alive by returning
        // false.
        surfaceTexture.release();

    }

    @Override
    public void onError() {
        
    }
}
