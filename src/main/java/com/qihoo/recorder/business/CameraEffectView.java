/*
 * Records camera frames drawn through an effect chain on a GL texture view. Simple setters write
 * the protected fields directly. Effect changes, recording start and stop, and picture-in-picture
 * additions are wrapped as tasks and handed to queueTask, so they run later rather than on the
 * caller's thread. Each constructor installs the renderer from getGLTextureViewListener, which
 * shares this view's fields such as texture id, sizes, rotations and the recording and snapshot
 * flags. setCameraStop is the exception: it drives the recorder directly from the caller.
 */
package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import app.render.filter.ExtFilter;
import app.render.filter.GlFilter;
import app.render.filter.PipFilter;
import com.qihoo.recorder.encoder.Recorder;
import com.qihoo.recorder.encoder.RecorderFactory;
import com.qihoo.render.common.Drawable2d;
import com.qihoo.render.common.FrameBuffer;
import com.qihoo.render.view.GLTextureView;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class CameraEffectView extends EffectChainView {
	protected static final String TAG = "CameraEffectView";
	protected GlFilter glFilter;
    protected ExtFilter extFilter;
    protected List<PipFilter> overlayFilters;

    protected FrameBuffer frameBuffer;

    /** Hides GLTextureView's own listener field: the recording's listener. */
    protected Recorder.RecorderListener listener;
    protected int recordFlags;
    protected int currentBitrate = 0;
    protected int currentTime = 0;

    protected int viewWidth, viewHeight;
    protected int pendingFrames = 0;
    protected int activeCount = 0;

    protected SurfaceTexture surfaceTexture = null;

    protected int pipCount = 0;

    /**
     * Holds 16 floats, the size of a 4x4 matrix, as does textureMatrix below.
     */
    protected float[] scaleMatrix = new float[16];
    protected int segmentFlag;
    protected int stopResult = 0;
    protected float[] textureMatrix = new float[16];
    protected final Drawable2d drawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);

    /**
     * Created along with the view, so recorder is non-null from construction on.
     */
    protected Recorder recorder = RecorderFactory.create();

    /** The camera texture (external OES) and the sizes and angles the renderer works with. */
    protected int textureId;
    protected int previewWidth, previewHeight;
    protected int surfaceWidth, surfaceHeight;
    protected int sensorRotation;
    protected int displayRotation;
    protected int trackIndex;
    /** Set by the recording task; the renderer then feeds the recorder every frame. */
    protected volatile boolean recording;
    /** A snapshot was asked for: the next frame is read back and handed to the listener. */
    protected volatile boolean snapshotPending;

    protected boolean unusedFlag = false;
    protected boolean sizeChanged = false;
    /**
     * The default output is 544x960. bitRateFactor starts at 4 * 1024 * 1024 = 4194304, and
     * setBitRate replaces it whole.
     */
    protected int captureWidth = 544, captureHeight = 960, bitRateFactor = 4 * 1024 * 1024;
    protected GLTextureView.GLTextureViewListener glTextureListener = null;

    public CameraEffectView(final Context context) {
        super(context);
        // getGLTextureViewListener is overridable, so a subclass's version runs here, inside this
        // constructor, before the subclass's own field initializers.
        setGLTextureViewListener(this.getGLTextureViewListener());
    }

    public CameraEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGLTextureViewListener(this.getGLTextureViewListener());
    }

    public CameraEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGLTextureViewListener(this.getGLTextureViewListener());
    }

    public void startRecording(String path, int flags) {
        // Stored before the task is queued, so the flags are on this view even before the task
        // runs.
        this.recordFlags = flags;
        this.queueTask(new StartRecordingTask(this, path, flags));
    }

    public void setOutputSize(int width, int height) {
        this.captureWidth = width;
        this.captureHeight = height;
    }

    public void clearEffects() {
        this.queueTask(new ClearEffectsTask(this));
    }

    public void stopRecording() {
        this.queueTask(new StopRecordingTask(this));
    }

    public void updateEffect() {
        this.queueTask(new UpdateEffectTask(this));
    }

    protected GLTextureView.GLTextureViewListener getGLTextureViewListener() {
        // Created once and reused: later calls, including the constructor's, return the same
        // renderer.
        if (this.glTextureListener == null) {
            this.glTextureListener = new CameraEffectRenderer(this);
        }
        return this.glTextureListener;
    }

    public Recorder getQHRecoderV2() {
        return this.recorder;
    }

    public void setBitRate(int bitRate) {
        this.bitRateFactor = bitRate;
    }

    public void setCameraStop(boolean stop) {
        // Does nothing until a surface texture has been stored; otherwise it runs on the caller's
        // thread, not through the task queue.
        if (this.recorder != null && this.surfaceTexture != null) {
            this.recorder.setSegmentFlag(stop, this.segmentFlag);
            // Bitrate and time are read before stopRecord is called, so they reflect the
            // recorder's state prior to stopping.
            this.currentBitrate = this.recorder.getBitrate();
            this.currentTime = this.recorder.getCurrentTime();
            this.stopResult = this.recorder.stopRecord();
            this.recorder.encodeFrame(this.surfaceTexture);
        }

    }

    public void setRecordCallBack(Recorder.RecorderListener callBack) {
        this.listener = callBack;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // Raised so that code reading the size fields can tell a new size has arrived.
        this.sizeChanged = true;
    }

    public int addPinInPic(SegmentState state) {
        this.queueTask(new AddPinInPicTask(this, state));
        // Always returns 0 because the work happens later in the queued task; no result from it
        // reaches the caller.
        return 0;
    }

}
