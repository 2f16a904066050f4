/*
 * Holds the camera state and size-selection logic shared by camera backends, and leaves hardware
 * access to abstract methods. Subclasses fill sizes4x3 and sizes16x9 in loadPreviewSizes, sorting
 * each supported size with getRatioType. pick4x3Size and pick16x9Size then return the requested
 * size if the list has it, or else the list's first entry. Flags computed once from Build.MODEL at
 * class load steer focus and zoom choices in subclasses. Frames reach callers through the
 * FrameCallback held in previewCallback.
 */
package com.qihoo.recorder.camera;

import android.graphics.Rect;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief description: 包含了对摄像头的各种操作
 */
public abstract class AbstractCamera<T> implements CameraApi {
    /**
     * True when Build.MODEL contains any of a fixed list of model substrings and not the one
     * excluded substring; Camera1Impl.configureFocus then prefers FOCUS_MODE_AUTO over
     * continuous-video focus.
     */
    public static final boolean autoFocusQuirk = ((Build.MODEL.contains("GT-I9505") || Build.MODEL.contains("GT-I9506") || Build.MODEL.contains("GT-I9500")
            || Build.MODEL.contains("SGH-I337") || Build.MODEL.contains("SGH-M919") || Build.MODEL.contains("SCH-I545") || Build.MODEL.contains("SPH-L720")
            || Build.MODEL.contains("GT-I9508") || Build.MODEL.contains("SHV-E300") || Build.MODEL.contains("SCH-R970")
            || Build.MODEL.contains("SM-N900") || Build.MODEL.contains("LG-D801"))
            && !Build.MODEL.contains("SM-N9008"));

    /**
     * 开启平滑放大
     */
    public static final boolean smoothZoomAllowed = !Build.MODEL.contains("1505-A01");

    /**
     * Receives preview frames: Camera1Impl forwards each buffer to it from onPreviewFrame, and
     * forwards nothing while it is null.
     */
    protected FrameCallback previewCallback;
    /**
     * Index passed to the platform camera API; it is -1 when no camera of the requested facing was
     * found.
     */
    protected int cameraId;
    protected Size2 currentSize;
    /**
     * Distinct preview sizes near 4:3, filled by loadPreviewSizes; pick4x3Size falls back to index
     * 0, so the list's order decides the default.
     */
    protected List<Size2> sizes4x3 = new ArrayList<>();
    protected List<Size2> sizes16x9 = new ArrayList<>();
    protected List<Size2> pictureSizes = new ArrayList<>();
    protected List<Size2> videoSizes = new ArrayList<>();
    /**
     * Zoom step last set through applyZoom, kept between 0 and the camera's max zoom, and
     * reapplied by restoreZoom.
     */
    protected int zoomLevel = 0;

    protected abstract int setDisplayOrientation(int displayOrientation);

    public abstract T getCamera();

    protected abstract void applyZoom(float percent);

    protected abstract void setFocusArea(Rect area);

    public abstract void setPreviewCallback(FrameCallback callback);

    protected abstract void addCallbackBuffer(byte[] buffer);

    protected abstract boolean setFlashOn(boolean isOn);

    public abstract Object openCamera(int cameraId);

    public abstract int setCameraId(int cameraId);

    protected abstract void applyPreviewSize(Size2 size);

    protected abstract void adjustZoom(int direction);

    protected abstract int getCameraOrientation();

    protected abstract boolean hasFrontCamera();

    protected abstract boolean isFrontCamera();

    protected abstract boolean isFlashSupported();

    protected abstract void restoreZoom();

    protected abstract void loadPreviewSizes();

    public abstract int switchCamera();

    /**
     * Tries 4:3 first. 1280x960 gives 1.333, within 0.2 of 1.33, so RATIO_4_3. 1280x720 gives
     * 1.778, which is 0.448 from 1.33 but 0.108 from 1.67, so RATIO_16_9. Ratios from about 1.47
     * to 1.53 fit both windows and resolve to 4:3. Portrait sizes such as 720x1280 return -1.
     */
    public int getRatioType(int picWidth, int picHeight) {
        if (isRatioWithin(picWidth, picHeight, 1.33f)) {
            return Size2.RATIO_4_3;
        } else if (isRatioWithin(picWidth, picHeight, 1.67f)) {
            return Size2.RATIO_16_9;
        } else {
            return -1;
        }
    }

    public boolean isRatioWithin(int picWidth, int picHeight, float rate) {
        // A height of zero makes the float division infinite or NaN, so the test is false rather
        // than throwing.
        return Math.abs((picWidth * 1.0f / picHeight) - rate) <= 0.2;
    }

    /**
     * Relies on Size2.equals comparing width and height, so a new Size2(1280, 960) matches an
     * equal listed entry; returns null only when the list is empty, for example before
     * loadPreviewSizes has run.
     */
    public Size2 pick4x3Size(Size2 size) {
        boolean contains = sizes4x3.contains(size);
        if (contains) {
            return size;
        } else if (sizes4x3.size() > 0) {
            return sizes4x3.get(0);
        }
        return null;
    }

    /**
     * Same lookup as pick4x3Size, applied to the 16:9 list.
     */
    public Size2 pick16x9Size(Size2 size) {
        boolean contains = sizes16x9.contains(size);
        if (contains) {
            return size;
        } else if (sizes16x9.size() > 0) {
            return sizes16x9.get(0);
        }

        return null;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Receives the bytes of one preview frame; Camera1Impl sets the preview format to NV21 in
     * applyPreviewSize.
     */
    public interface FrameCallback {
        void onFrame(byte[] data);
    }
}
