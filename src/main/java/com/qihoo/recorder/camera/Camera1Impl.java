/*
 * Drives the device camera through the android.hardware.Camera API. It finds the front and back
 * camera indices, opens one, and keeps a cached Camera.Parameters that setters modify and push
 * back with setParameters. A typical order is open, setDisplayOrientation, loadPreviewSizes,
 * applyPreviewSize, setPreviewTexture, startPreview, then release. switchCamera only changes
 * cameraId and clears the cached parameters; opening the new camera is left to the caller. Preview
 * frames arrive in caller-queued buffers and go to the shared FrameCallback, pictures go through
 * PictureCallbackAdapter, and tap-to-focus goes through AutoFocusAdapter.
 */
package com.qihoo.recorder.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @brief <br/> description:关于Camera1的基本操作
 */
public class Camera1Impl extends AbstractCamera<Camera> implements Camera.PreviewCallback {
    //摄像头
    Camera camera;
    //预览SurfaceTexture
    private SurfaceTexture surfaceTexture;
    //摄像头参数
    Camera.Parameters parameters;
    //前置摄像头ID
    private int frontCameraId = -1;
    //后置摄像头ID
    private int backCameraId = -1;
    //角度
    private int displayOrientation;

    /**
     * Starts on the front camera; if the device has none, cameraId stays -1.
     */
    public Camera1Impl() {
        findCameraIds();
        cameraId = getFrontCameraId();
    }


    /**
     * Rescans the hardware while the id is still -1, so on a device with no back camera every call
     * repeats the scan.
     */
    private int getBackCameraId() {
        if (backCameraId == -1) {
            findCameraIds();
        }
        return backCameraId;
    }

    private int getFrontCameraId() {
        if (frontCameraId == -1) {
            findCameraIds();
        }
        return frontCameraId;
    }

    private static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * 获取摄像头参数
     *
     * @return
     */
    private Camera.Parameters getParameters() {
        // Fetched lazily from the open camera and reused, so all setters edit one object;
        // switchCamera and release reset it to null so the next fetch reads the current camera.
        // Needs camera to be non-null.
        if (parameters == null) {
            parameters = camera.getParameters();
        }
        return parameters;
    }

    /**
     * 查找前置和后置摄像头ID
     */
    private void findCameraIds() {
        // If several cameras share a facing, the highest index wins because later matches
        // overwrite earlier ones.
        int max = Camera.getNumberOfCameras();
        // One CameraInfo is reused for every index, since getCameraInfo overwrites its fields.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < max; i++) {
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }
    }

    @Override
    public void startPreview() {
        try {
            if (camera != null) {
                // A RuntimeException from startPreview is printed instead of thrown.
                camera.startPreview();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 相机方向
     *
     * @return
     */
    @Override
    protected int getCameraOrientation() {
        // Reads the sensor mount angle for cameraId. Returns 0 when no camera is open; it also
        // returns 0 when the id is out of range, because loadCameraInfo then leaves the new info
        // at its default.
        if (camera != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            loadCameraInfo(cameraId, info);
            return info.orientation;
        } else {
            return 0;
        }
    }

    /**
     * 是否有前置摄像头
     *
     * @return
     */
    @Override
    protected boolean hasFrontCamera() {
        return getFrontCameraId() != -1;
    }

    /**
     * 是否为前置摄像头
     *
     * @return
     */
    @Override
    protected boolean isFrontCamera() {
        // The -1 check keeps a device with no front camera from reporting true when cameraId is
        // also -1.
        return cameraId == getFrontCameraId() && cameraId != -1;
    }

    /**
     * 是否支持前置补光灯
     *
     * @return
     */
    @Override
    protected boolean isFlashSupported() {
        // Only the front camera is inspected; any other id returns false. It reads the cached
        // parameters field without fetching it, and any exception, including one from a null
        // field, is caught and gives false.
        if (cameraId == getFrontCameraId()) {
            try {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null) {
                    for (int i = 0; i < flashModes.size(); i++) {
                        // Either auto or torch mode counts as flash support; the match ignores
                        // case.
                        if (flashModes.get(i).equalsIgnoreCase("auto")
                                || flashModes.get(i).equalsIgnoreCase("torch")) {
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 恢复焦距到 zoomLevel
     */
    @Override
    protected void restoreZoom() {
        try {
            if (camera != null) {
                //是否可以平滑放大并且平滑放大开启
                if (parameters.isSmoothZoomSupported() && AbstractCamera.smoothZoomAllowed) {
                    camera.startSmoothZoom(zoomLevel);
                } else if (parameters.isZoomSupported()) {
                    parameters.setZoom(zoomLevel);
                    camera.setParameters(parameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取4:3尺寸集合和16:9尺寸集合
     */
    @Override
    protected void loadPreviewSizes() {
        // Skipped while both lists hold entries, so the lists are not rebuilt when the camera
        // changes.
        if ((sizes16x9.size() == 0) || (sizes4x3.size() == 0)) {
            getParameters();
            //预览宽高集合
            List<Camera.Size> cameraSizes = parameters.getSupportedPreviewSizes();
            int count = 0;
            if (cameraSizes != null) {
                count = cameraSizes.size();
            }

            for (int i = 0; i < cameraSizes.size(); i++) {
                Camera.Size s = cameraSizes.get(i);
                // Each supported size goes into at most one list, deduplicated by Size2.equals;
                // sizes near neither 4:3 nor 16:9 are dropped.
                int ratioType = getRatioType(s.width, s.height);
                //4:3预览尺寸
                if (ratioType == Size2.RATIO_4_3) {
                    Size2 sz = new Size2(s.width, s.height);
                    if (!sizes4x3.contains(sz)) {
                        sizes4x3.add(sz);
                    }
                }
                //16:9预览尺寸
                if (ratioType == Size2.RATIO_16_9) {
                    Size2 sz = new Size2(s.width, s.height);
                    if (!sizes16x9.contains(sz)) {
                        sizes16x9.add(sz);
                    }
                }
            }

            if (sizes16x9.size() > 0) {
                // Sorted so that index 0, the fallback in pick4x3Size and pick16x9Size, follows
                // ListSorter's order.
                ListSorter.sort(sizes16x9);
            }
            if (sizes4x3.size() > 0) {
                ListSorter.sort(sizes4x3);
            }
        }
    }

    /**
     * 前后切换。
     */
    @Override
    public int switchCamera() {
        // Toggles between the two ids; from any id other than the front one, including -1, it
        // moves to the front camera. The camera is not reopened here.
        if (cameraId == getFrontCameraId()) {
            cameraId = getBackCameraId();
        } else {
            cameraId = getFrontCameraId();
        }
        // Cleared so that getParameters reads the new camera's parameters once that camera is
        // opened.
        parameters = null;
        return cameraId;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Called by the platform for each buffer that addCallbackBuffer queued and the camera has
        // filled.
        if (previewCallback != null) {
            previewCallback.onFrame(data);
        }
    }

    /**
     * 释放camera资源
     */
    @Override
    public void release() {
        if (this.camera != null) {
            // release frees the device; setting the field to null marks it closed for every later
            // null check.
            camera.release();
            this.camera = null;
        }
        if (surfaceTexture != null) {
            // Only the reference is dropped; the SurfaceTexture itself is not released here.
            surfaceTexture = null;
        }
        parameters = null;
    }

    /**
     * 打开后置摄像头
     *
     * @return
     */
    @Override
    public Camera openBackCamera() {
        try {
            // cameraId is updated before opening, so it stays on the back id even when the open
            // fails and camera becomes null.
            cameraId = getBackCameraId();
            camera = Camera.open(cameraId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            camera = null;
        }
        return camera;
    }

    /**
     * 打开前置摄像头
     *
     * @return
     */
    @Override
    public Camera openFrontCamera() {
        try {
            cameraId = getFrontCameraId();
            camera = Camera.open(cameraId);
        } catch (Throwable e) {
            e.printStackTrace();
            camera = null;
        }
        return camera;
    }

    /**
     * 设置预览SurfaceTexture
     *
     * @param surfaceTexture
     * @throws IOException
     */
    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        // Stored even when no camera is open; only a camera open at the time of this call receives
        // it. An IOException is rethrown to the caller; other exceptions are only printed.
        this.surfaceTexture = surfaceTexture;
        if (this.camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
            }
        }
    }

    /**
     * 设置摄像头ID
     *
     * @param cameraId
     * @return
     */
    @Override
    public int setCameraId(int cameraId) {
        // Only records the id for later opening and orientation calculations; always returns 0.
        this.cameraId = cameraId;
        return 0;
    }

    /**
     * 设置预览尺寸
     * @param size
     */
    @Override
    protected void applyPreviewSize(Size2 size) {
        try {
            // Needs an open camera. It fetches parameters, picks a focus mode, then sets the size,
            // NV21 format and JPEG quality 100 and pushes them together; failures, including a
            // null size, are printed, not thrown.
            if (camera == null) {
                return;
            }
            getParameters();
            configureFocus(camera, parameters);
            parameters.setPreviewSize(size.getWidth(), size.getHeight());
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setJpegQuality(100);
            camera.setParameters(parameters);
        } catch (Throwable s) {
            s.printStackTrace();
        }
    }

    /**
     * 拍照
     * @param callback
     */
    @Override
    public void takePicture(CameraApi.PictureCallback callback) {
        if (this.camera != null) {
            // Preview is restarted first because takePicture needs a running preview; the JPEG
            // bytes reach the caller through PictureCallbackAdapter.
            this.camera.startPreview();
            this.camera.takePicture(null, null, new PictureCallbackAdapter(this, callback));
        }
    }

    /**
     * 焦距调整
     * @param direction 焦距调整方向
     */
    @Override
    protected void adjustZoom(int direction) {
        if (camera != null && getParameters().isZoomSupported()) {

            // Steps one zoom unit from the camera's current zoom, not from zoomLevel. Direction 0
            // zooms in up to getMaxZoom, 1 zooms out down to 0, and any other value reapplies the
            // current zoom.
            int curZoom = getParameters().getZoom();

            switch (direction) {
                case 0: {
                    curZoom++;
                    if (curZoom > getParameters().getMaxZoom()) {
                        curZoom = getParameters().getMaxZoom();
                    }
                    break;
                }
                case 1: {
                    curZoom--;
                    if (curZoom < 0) {
                        curZoom = 0;
                    }
                    break;
                }

            }
            parameters.setZoom(curZoom);
            camera.setParameters(parameters);

        }
    }

    /**
     * 打开摄像头
     * @param cameraId 摄像头id
     * @return
     */
    @Override
    public Object openCamera(int cameraId) {
        try {
            // Unlike openFrontCamera and openBackCamera, this changes cameraId only after a
            // successful open.
            camera = Camera.open(cameraId);
            this.cameraId = cameraId;
        } catch (Throwable e) {
            e.printStackTrace();
            camera = null;
        }
        return camera;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    /**
     * 相机焦距放大
     *
     * @param percent
     */
    @Override
    protected void applyZoom(float percent) {
        try {
            if (camera != null && getParameters().isZoomSupported()) {
                int max = parameters.getMaxZoom();
                // percent is a fraction of the max zoom, added to the stored level and then
                // clamped. With max 30, zoomLevel 10 and percent 0.1: 10 + 3 = 13. With percent
                // -0.5: 10 - 15 = -5, clamped to 0.
                zoomLevel = Math.min(Math.max(0, zoomLevel + ((int) (max * percent))), max);
                //是否可以平滑放大
                if (parameters.isSmoothZoomSupported() && AbstractCamera.smoothZoomAllowed) {
                    camera.startSmoothZoom(zoomLevel);
                } else {
                    if (parameters.isZoomSupported()) {
                        parameters.setZoom(zoomLevel);
                        camera.setParameters(parameters);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取显示方向，前置摄像头翻转到屏幕镜像
     *
     * @param screenOrientationDegrees Screen orientation in degrees
     * @param cameraId                 Camera ID
     * @return Display orientation
     */
    private synchronized int getDisplayOrientation(int screenOrientationDegrees, int cameraId) {

        // See android.hardware.Camera.setDisplayOrientation for documentation.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Out-of-range ids, including -1, give rotation 0.
        if (cameraId < 0 || cameraId >= getCameraCount()) {
            return 0;
        }

        loadCameraInfo(cameraId, info);

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so the sum is negated. Orientation 270 with screen 90
            // gives (360 - 0) % 360 = 0; with screen 0 it gives 90.
            return (360 - ((info.orientation + screenOrientationDegrees) % 360)) % 360;  // compensate the mirror
        } else {  // back-facing
            // Orientation 90 with screen 270 gives (90 - 270 + 360) % 360 = 180.
            return (info.orientation - screenOrientationDegrees + 360) % 360;
        }
    }

    /**
     * 设置对焦区域
     *
     * @param area 对焦区域
     */
    @Override
    protected void setFocusArea(Rect area) {
        // Reads the cached parameters field directly, so a parameters fetch such as
        // applyPreviewSize must already have run, and the camera must be open.
        List focusModes = parameters.getSupportedFocusModes();

        if (focusModes == null) {
            return;
        }
        // 先 auto，再 fixed
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        }

        // Focus weight 1000 and metering weight 300 apply to the same caller rectangle, which
        // Camera.Area expects in camera coordinates from -1000 to 1000.
        if (parameters.getMaxNumFocusAreas() > 0) {

            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(area, 1000));
            parameters.setFocusAreas(focusAreas);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {

            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
            meteringAreas.add(new Camera.Area(area, 300));
            parameters.setMeteringAreas(meteringAreas);
        }
        camera.setParameters(parameters);

        // Cancels any focus in progress before starting a new one; AutoFocusAdapter restores
        // continuous-video focus when the new one finishes.
        camera.cancelAutoFocus();
        camera.autoFocus(new AutoFocusAdapter(this, focusModes));
    }

    /**
     * 设置闪光灯状态
     *
     * @param isOn
     * @return
     */
    @Override
    protected boolean setFlashOn(boolean isOn) {
        if (camera == null) {
            return false;
        }

        // Torch keeps the light on continuously; off turns it off.
        String flashMode = isOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        try {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);

            String cur = !isOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
            // Success is judged by reading the mode back from a new getParameters call, so a
            // device that ignores the mode gives false.
            return TextUtils.equals(cur, camera.getParameters().getFlashMode());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Queries the device's current parameters rather than the cache, so the result reflects the
     * mode the camera applied; failures give false.
     */
    public static boolean isTorchOn(Camera camera) {
        if (camera == null) {
            return false;
        }
        try {
            String foxFlashMode = camera.getParameters().getFlashMode();

            return (Camera.Parameters.FLASH_MODE_TORCH.equals(foxFlashMode));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置显示方向
     * Camera.setDisplayOrientation(degrees)
     * @param displayRotation
     * @return
     */
    @Override
    protected int setDisplayOrientation(int displayRotation) {
        // The computed value is stored and returned even when no camera is open, and is sent to
        // the hardware only when one is.
        this.displayOrientation = getDisplayOrientation(displayRotation, this.cameraId);
        if (camera != null) {
            camera.setDisplayOrientation(this.displayOrientation);
        }

        return this.displayOrientation;
    }

    /**
     * 设置视频预览回调
     * @param callback
     */
    @Override
    public void setPreviewCallback(FrameCallback callback) {
        // Uses the buffered variant, so frames arrive only in buffers queued through
        // addCallbackBuffer; a camera must be open before this call.
        this.previewCallback = callback;
        if (this.previewCallback == null) {
            camera.setPreviewCallbackWithBuffer(null);
        } else {
            camera.setPreviewCallbackWithBuffer(this);
        }

    }

    @Override
    protected void addCallbackBuffer(byte[] buffer) {
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    /**
     * 加载指定摄像头信息
     *
     * @param cameraId
     * @param info
     */
    private synchronized void loadCameraInfo(int cameraId, Camera.CameraInfo info) {
        // Copies only facing and orientation into the caller's info; an invalid id, a null info or
        // a platform error leaves info untouched.
        if (cameraId < 0 || cameraId >= getCameraCount() || info == null) {
            return;
        }

        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);

            info.facing = cameraInfo.facing;
            info.orientation = cameraInfo.orientation;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置相机聚焦模式
     * @param camera
     * @param parameters
     * @return
     */
    private boolean configureFocus(Camera camera, Camera.Parameters parameters) {


        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes == null) {
            return false;
        }

        String focusMode = null;
        // Mode preference is auto on flagged models, then continuous video, then infinity; if none
        // is supported, nothing is set and the method returns false.
        if (AbstractCamera.autoFocusQuirk && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {

            focusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
        }

        // Saved so the parameters object can be rolled back if the device rejects the new mode.
        String previousFocusMode = parameters.getFocusMode();
        try {
            if (!TextUtils.isEmpty(focusMode)) {
                parameters.setFocusMode(focusMode);
                camera.setParameters(parameters);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            parameters.setFocusMode(previousFocusMode);
        }
        return false;
    }
}
