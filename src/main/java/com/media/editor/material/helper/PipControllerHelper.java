/*
 * Builds stickers from image or video files and registers them with StickerController, and for
 * picture-in-picture also with editor_context. Image paths are decoded off the UI thread by
 * StickerLoadTask. On the UI thread the result goes to addChartletBitmap or addPipPicture, and a
 * PipAddedCallback receives the new index. Video paths go through the addPipVideo chain, which
 * reads metadata synchronously. The class shares mutable state across calls: videoWidth,
 * videoHeight and durationMs as scratch size values, and materialPath as the latest requested
 * path. currentSticker and currentBitmap hold the last sticker built, and commitSticker and the
 * thumbnail listener act on them.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.listener.StickerOperationListener;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.MediaInfo;
import com.qihoo.vue.configs.QhLayerCombine;

import com.badlogic.utils.Logger2;

import java.math.BigDecimal;

public class PipControllerHelper {
    /////////start贴图相关字段
    private final long defaultDurationMs = 3000;
    private final String tag = "PIPControllerHelper";
    /**
     * The most recently built sticker; commitSticker and StickerBitmapLoadListener act on whatever
     * this holds when they run.
     */
    protected BaseSticker currentSticker;
    private int durationMs;
    /**
     * Scratch size values. readVideoDuration, readMediaInfo and addPipPicture write them, and
     * fitStickerToScreen reads them, so each add call depends on the values left by the read
     * before it.
     */
    private int videoWidth = 300;
    private int videoHeight = 200;
    private String materialId;
    private String materialName;
    /////////end贴图相关字段

    private Bitmap currentBitmap;
    private StickerOperationListener stickerListener;
    /**
     * The latest path passed to a load call; StickerLoadTask drops results whose path no longer
     * matches it, so only the newest request is added.
     */
    private String materialPath;
    /**
     * Passed to the listener as the animate flag by addPipPicture and addChartletBitmap;
     * addPipPicture resets it to true after notifying.
     */
    private boolean pendingPreview = true;
    
    public void release() {}

    /**
     * Fits the width to a third of the player width, unless the resulting height would exceed half
     * the player width. With a player width of 900, a 100x200 bitmap would be 600 high at the 300
     * width limit, above 450, so the limit becomes 450/200*100 = 225 and the scale is 2.25.
     */
    private float fitWidthScale(int width, int height) {
        int playerWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        float widthLimit = playerWidth / 3;
        float scale = (widthLimit / width) * height;

        float heightLimit = playerWidth / 2;
        if (scale > heightLimit) {
            widthLimit = (heightLimit / height) * width;
        }
        return widthLimit / width;
    }

    

    /**
     * Fills the size and duration fields from the file's metadata and returns the duration in ms;
     * an empty path returns 0 and leaves the fields untouched.
     */
    private long readVideoDuration(String path) {
    	long duration = 0;
    	if (TextUtils.isEmpty(path))
    		return duration;
    	// The fields are cleared first, so a failed read falls through to the defaults below
    	// rather than keeping the previous file's values.
    	videoWidth = 0;
        videoHeight = 0;
        durationMs = 0;
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
			metadataRetriever.setDataSource(path);
			String _durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			String _widthStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String _heightStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			String _rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    		
			durationMs = Integer.valueOf(_durationStr);
			videoWidth = Integer.valueOf(_widthStr);
			videoHeight = Integer.valueOf(_heightStr);
			
			// A video rotated by 90 or 270 degrees swaps width and height, so 1920x1080 with
			// rotation 90 becomes 1080x1920.
			if ("90".equals(_rotation) || "270".equals(_rotation)) {
				int temp = videoWidth;
    				videoWidth = videoHeight;
    				videoHeight = temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
			    metadataRetriever.release();
			} catch (java.io.IOException ignored) {
			}
		}
        // Missing or unparsable metadata falls back to 120x90 dp and the 3000 ms default duration.
        if (videoWidth <= 0) {
        	videoWidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 120f);
        }
        if (videoHeight <= 0) {
        	videoHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 90f);
        }
        if (durationMs <= 0) {
        	durationMs = (int) defaultDurationMs;
        }
        duration = durationMs;
        return duration;
    }

    /**
     * Scales down only when the video is larger than 80% of the surface, along its longer side. On
     * a 1000x2000 surface the bounds are 800x1600, so a 1920x1080 video gets 800/1920 ≈ 0.417.
     */
    private float calculateVideoScale() {
        float scale = 1f;

        int surfaceViewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int surfaceViewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        float widthLimit = surfaceViewWidth * 0.8f;
        float heightLimit = surfaceViewHeight * 0.8f;
        if (videoWidth > widthLimit || videoHeight > heightLimit) {
            if (videoWidth >= videoHeight) {
                scale = widthLimit / videoWidth;
            } else {
                scale = heightLimit / videoHeight;
            }
            Logger2.i(tag," calculateVideoScale scale: " + scale ,new Object[0]);
        }
        return scale;
    }

    /**
     * 异步解码图片并添加为画中画贴图
     * 
     * @param style 贴图的媒体样式
     * @param mbPipMode 为 true 时创建 PIPVideoSticker，否则创建 DynamicPipSticker
     */
    public void queueVideoSticker(MediaStyle style, boolean mbPipMode,String path, String name, long startTimeAt, PipAddedCallback callback) {
        // Goes through queueVideoStickerWithFlag into startVideoLoad with allLoad true and isVip
        // false.
        queueVideoStickerWithFlag(style, mbPipMode, path, name,startTimeAt,callback, true);
    }

    /**
     * 异步解码图片并添加为普通贴图
     *
     * @param callback 添加成功后回调贴图索引
     * @param allLoad 通知监听器 stickerModify 时携带的标志
     */
    public void queueVideoStickerLoad(MediaStyle style, String path, String name, long startTimeAt, PipAddedCallback callback,  boolean allLoad) {
        // Takes the chartlet path via loadAndAddVideo with isVip false, so the decoded bitmap goes
        // to addChartletBitmap; there is no mbPipMode choice here.
        loadAndAddVideo(style, path, name, startTimeAt, callback,  allLoad, false);
    }

    /**
     * Commits the current sticker with the current bitmap and material path and notifies the
     * listener with CONFIRM. It casts to ChartletSticker, so it expects the sticker built by
     * addChartletBitmap or addChartletSticker.
     */
    public void commitSticker() {
        if (currentSticker == null || currentBitmap == null)
            return;
        ChartletSticker sticker = ((ChartletSticker) currentSticker);
        sticker.setRange(currentSticker.getStartTime(), currentSticker.getEndTime());
        sticker.setBitmap(currentBitmap);
        sticker.setPath(materialPath);
        StickerController.getInstance().addSticker(sticker);
        if (stickerListener != null)
            stickerListener.stickerModify(MaterialTypeEnum.STICKER, sticker, MaterialCompoundStatus.CONFIRM);
    }

    public void loadAndAddVideo(MediaStyle style, String path, String name, long startTimeAt, PipAddedCallback callback, boolean allLoad, boolean isVip) {
        // materialPath is set before the task starts, so a load already running for another path
        // is discarded in onPostExecute.
        materialPath = path;
        materialId = name;
        pendingPreview = allLoad;

        StickerLoadTask loadTask = new StickerLoadTask();
        loadTask.setUseChartlet(true);
        loadTask.setStartTime(startTimeAt);
        loadTask.setVip(isVip);
        loadTask.setStyle(style);
        loadTask.setCallback(callback);
        loadTask.execute(path);
    }

    /**
     * Only logs the file's raw metadata; any exception is ignored and the retriever is always
     * released.
     */
    private void logMediaInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationVal = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String widthVal = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightVal = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            Logger2.i(tag," path : " + path ,new Object[0]);
            Logger2.i(tag," getMediaInfo width : " + widthVal +
                    "  height: " + heightVal +
                    " rotation: " + rotation +
                    " duration: " + durationVal , new Object[0]);

        } catch (Exception e) {
        }finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    public void queueVideoStickerWithFlag(MediaStyle style, boolean mbPipMode, String path, String name, long startTimeAt,PipAddedCallback callback, boolean allLoad) {
        startVideoLoad(style, mbPipMode,path,name,startTimeAt,callback, allLoad,false);
    }

    /**
     * Same as loadAndAddVideo but without the chartlet flag, so the decoded bitmap goes to
     * addPipPicture with mbPipMode as its main-video flag.
     */
    public void startVideoLoad(MediaStyle style, boolean mbPipMode, String path, String name, long startTimeAt, PipAddedCallback callback, boolean allLoad, boolean isVip) {
        materialPath = path;
        materialId = name;
        pendingPreview = allLoad;

        StickerLoadTask loadTask = new StickerLoadTask();
        loadTask.setStartTime(startTimeAt);
        loadTask.setPipMode(mbPipMode);
        loadTask.setVip(isVip);
        loadTask.setStyle(style);
        loadTask.setCallback(callback);
        loadTask.execute(path);
    }

    /**
     * Overwrites the size fields from MediaInfo; unlike readVideoDuration, no rotation swap or
     * default fallback applies.
     */
    private void readMediaInfo(String path) {
        MediaInfo mediaInfo = new MediaInfo(path);
        videoHeight = mediaInfo.getHeight();
        videoWidth = mediaInfo.getWidth();
    }

    /**
     * Returns 1 when the bitmap already fits inside the 80% bounds. Otherwise it returns the
     * factor that brings the longer side down to its bound.
     */
    private float computeFitScale(int widthRef, int heightRef) {

        // On a 1080x1920 surface the bounds are 864x1536, so a 2000x1000 bitmap gets 864/2000 =
        // 0.432 and a 500x500 one keeps 1.
        int screenWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int screenHeight = PlayerLayoutControler .getInstance().getSurfaceViewHeight();
        float boundW = screenWidth * 0.8f;
        float boundH = screenHeight * 0.8f;
        float fitScale = 1f;
        if (widthRef > boundW || heightRef > boundH) {
            if (widthRef >= heightRef) {
                fitScale = boundW / widthRef;
            } else {
                fitScale = boundH / heightRef;
            }
        }

        return fitScale;
    }

    /**
     * Entry point of a chain of overloads that fills in defaults: addToVideoLine true and
     * isDynamic false here, then no media style and animate true, then isVip false.
     */
    public void addPipVideo(String path, long currentTimeAt, long playPositionOnPip, long duration, boolean onlyCheckSize, String id, PIPVideoSticker sticker, int pipIndex, int combine) {
        addPipVideoResult(true, path, currentTimeAt, playPositionOnPip, duration, onlyCheckSize, id, sticker, pipIndex, combine, false);
    }

    public int addPipVideoResult(boolean addToVideoLine, String path, long currentTimeAt, long playPositionOnPip, long duration, boolean onlyCheckSize, String id, PIPVideoSticker sticker, int pipIndex, int combine, boolean isDynamic) {
        return addPipVideoStyled(addToVideoLine, path, currentTimeAt, playPositionOnPip, duration, onlyCheckSize, id, sticker, pipIndex, combine, isDynamic, null, true);
    }

    public int addPipVideoStyled(boolean addToVideoLine, String path, long currentTimeAt, long playPositionOnPip, long duration, boolean onlyCheckSize, String id, PIPVideoSticker sticker, int pipIndex, int combine, boolean isDynamic, MediaStyle mediaStyle, boolean mbAnimate) {
        return addPipVideoFull(addToVideoLine, path, currentTimeAt, playPositionOnPip, duration, onlyCheckSize, id, sticker, pipIndex, combine, isDynamic, mediaStyle, mbAnimate, false);
    }

    public int addPipVideoFull(boolean addToVideoLine, String path, long currentTimeAt, long playPositionOnPip, long duration, boolean onlyCheckSize, String id, PIPVideoSticker sticker, int pipIndex, int combine, boolean isDynamic, MediaStyle mediaStyle, boolean mbAnimate, boolean isVip) {
        // The duration is read from the file when none is given or when sizing is needed. The tail
        // style keeps the 3000 ms default but still reads the file so the size fields are filled.
        if (duration <= 0 || onlyCheckSize) {
            if (mediaStyle == MediaStyle.tail) {
                duration = defaultDurationMs;
                readVideoDuration(path);
            } else {
                duration = readVideoDuration(path);
            }
        }

        // A supplied sticker is cloned and replaces the new instance, so its settings are kept and
        // the caller's object is not added itself.
        if (addToVideoLine)
            currentSticker = new PIPVideoSticker();
        else
            currentSticker = new DynamicPipSticker();

        if (sticker != null)
            currentSticker = sticker.clone();

        PIPVideoSticker pipVideoSticker = ((PIPVideoSticker) currentSticker);
        if (mediaStyle != null)
            pipVideoSticker.mediaStyle = mediaStyle;
        pipVideoSticker.setPath(path);
        Logger2.i(tag, " videoWidth: "+videoWidth +"  videoHeight: "+videoHeight, new Object[0]);

        pipVideoSticker.setPlayOffsetTime(playPositionOnPip);
        pipVideoSticker.setRange(currentTimeAt, currentTimeAt + duration);

        // Screen fitting only runs when onlyCheckSize is true. Otherwise the sticker keeps the
        // size it had, such as a cloned one's.
        if(onlyCheckSize) {
            fitStickerToScreen(pipVideoSticker, videoWidth, videoHeight, isDynamic);
        }
        pipVideoSticker.setKind("");
        pipVideoSticker.setMaterialId(id);
        pipVideoSticker.setVip(isVip);
        // combine is a 1-based index into QhLayerCombine.values(): 1 selects values()[0], and 0 or
        // any out-of-range value leaves the layer combine unset.
        if (combine > 0 && combine <= QhLayerCombine.values().length)
            pipVideoSticker.setLayerCombine(QhLayerCombine.values()[combine - 1]);

        StickerController.getInstance().addSticker(pipVideoSticker);
        editor_context.getInstance().insertPipSticker(pipVideoSticker);
        if (stickerListener != null)
            stickerListener.stickerModify(MaterialTypeEnum.PIP_VIDEO, pipVideoSticker, MaterialCompoundStatus.PREVIEW_CONFIRM, mbAnimate);
        // The index is read after addSticker, which is where the sticker is registered.
        return pipVideoSticker.getIndex();
    }




    /**
     * Sets the scale and pixel size of a sticker for the player. heightRatio serves as the width
     * bound and scaleRatio as the height bound, each at 80%. Media over a bound gets 0.8, and
     * media within both bounds gets its own share of that bound along its longer side.
     */
    private void fitStickerToScreen(BaseSticker sticker, int w, int h, boolean isDynamic) {
        final float boundW = AlbumSelectUtils.heightRatio * 0.8f;
        final float boundH = AlbumSelectUtils.scaleRatio * 0.8f;
        boolean orientationHorizontal = AlbumSelectUtils.heightRatio / (float) w * h > AlbumSelectUtils.scaleRatio;

        float fitScale = 0.8f;
        // 未超出画幅 80% 时，按原尺寸占画幅的比例缩放
        if (w <= boundW && h <= boundH){
            if (w >= h) {
                fitScale = w / AlbumSelectUtils.heightRatio;
            } else {
                fitScale = h / AlbumSelectUtils.scaleRatio;
            }
        }
        // 缩放比例在 (0, 0.3) 之间时取 0.3
        if (fitScale > 0 && fitScale < 0.3f){
            fitScale = 0.3f;
        }
        // Dynamic stickers replace the scale above with a ratio of the video aspect to the frame
        // aspect, rounded up to one decimal. The float's exact binary value is rounded, so 0.52
        // becomes 0.6.
        if(isDynamic)
        {
            float imgScale = w * 1.0f / h;
            float hfScale = AlbumSelectUtils.heightRatio * 1.0f / AlbumSelectUtils.scaleRatio;
            if (imgScale >= hfScale) {
                fitScale = AlbumSelectUtils.scaleRatio * videoWidth / (videoHeight * AlbumSelectUtils.heightRatio);
            } else {
                fitScale = AlbumSelectUtils.heightRatio * videoHeight / (videoWidth * AlbumSelectUtils.scaleRatio);
            }
            BigDecimal bigDecimal = new BigDecimal(fitScale);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_UP);
            fitScale = bigDecimal.floatValue();
        }
        // The size used here comes from the shared fields, not from w and h; both call sites pass
        // those same fields.
        sticker.width_original = videoWidth;
        sticker.height_original = videoHeight;

        sticker.setScaleFactor(fitScale);
        sticker.setScalePIP(fitScale);

        int screenWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int screenHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

        // Media wider than widthRatio is sized from the screen width, and the rest from the screen
        // height, with the other side keeping the aspect. Width mode at scale 0.5 on a 1080-wide
        // screen gives a 1920x1080 video a width of 540 and a height of 540*1080/1920 = 303 after
        // truncation.
        if ((float) videoWidth / videoHeight > AlbumSelectUtils.widthRatio) {
            sticker.widthToHuaFuMark = true;
        } else {
            sticker.widthToHuaFuMark = false;
        }
        if (sticker.widthToHuaFuMark) {
            sticker.setWidth((int) (screenWidth * sticker.getScaleFactor()));
            sticker.setHeight((int) ((float) sticker.getWidth() * videoHeight / videoWidth));
        } else {
            sticker.setHeight((int) (screenHeight * sticker.getScaleFactor()));
            sticker.setWidth((int) ((float) sticker.getHeight() * videoWidth / videoHeight));
        }
    }

    /**
     * Turns a decoded bitmap into a picture-in-picture sticker lasting 3000 ms from currentTimeAt
     * and returns its index. It uses materialPath and materialId from the load call that started
     * the task.
     */
    public int addPipPicture(boolean mbIsMainVideo, Bitmap bitmap, long currentTimeAt, MediaStyle mediaStyle, boolean isVip) {
        currentBitmap = bitmap;

        videoWidth = bitmap.getWidth();
        videoHeight = bitmap.getHeight();
        durationMs = (int) defaultDurationMs;

        if (videoWidth <= 0) {
            videoWidth = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 120f);
        }
        if (videoHeight <= 0) {
            videoHeight = ScreenUtils.dp2pxByDensity(MediaApplication.getAppContext(), 90f);
        }
        if (durationMs <= 0) {
            durationMs = (int) defaultDurationMs;
        }

        // The main-video flag picks PIPVideoSticker. Otherwise a DynamicPipSticker is made, marked
        // as a chartlet picture when the file type of materialPath is pic.
        if (mbIsMainVideo) {
            currentSticker = new PIPVideoSticker();
        } else {
            currentSticker = new DynamicPipSticker();
            String suffix = FileUtil.getFileType(materialPath);
            if("pic".equals(suffix))
            {
                currentSticker.mbChartletPic = true;
            }
        }

        PIPVideoSticker pipVideoSticker = ((PIPVideoSticker) currentSticker);

        if (mediaStyle != null)
            pipVideoSticker.mediaStyle = mediaStyle;

        pipVideoSticker.setPath(materialPath);
        Logger2.i(tag, " videoWidth: "+ videoWidth +"  videoHeight: "+ videoHeight, new Object[0]);

        pipVideoSticker.setPlayOffsetTime(0);
        pipVideoSticker.setRange(currentTimeAt, currentTimeAt + defaultDurationMs);
        fitStickerToScreen(pipVideoSticker, videoWidth, videoHeight ,false);
        pipVideoSticker.setKind("");
        pipVideoSticker.setVip(isVip);
        pipVideoSticker.setMaterialId(materialId);
        pipVideoSticker.setBitmap(bitmap);

        // A 100x100 version of the same path is loaded as well; StickerBitmapLoadListener later
        // sets it on whatever currentSticker is at that time.
        ImageLoader.loadBitmap(MediaApplication.getAppContext(), materialPath, 100, 100, new StickerBitmapLoadListener(this));

        StickerController.getInstance().addSticker(pipVideoSticker);
        editor_context.getInstance().insertPipSticker(pipVideoSticker);
        // pendingPreview is only reset to true when a listener exists to receive it.
        if (stickerListener != null) {
            stickerListener.stickerModify(MaterialTypeEnum.PIP_VIDEO, pipVideoSticker, MaterialCompoundStatus.PREVIEW_CONFIRM,pendingPreview);
            pendingPreview = true;
        }
        return pipVideoSticker.getIndex();
    }

    /**
     * Builds a chartlet sticker from the bitmap's pixel size, scaled by computeFitScale and
     * lasting 3000 ms. Unlike addPipPicture it registers only with StickerController, not
     * editor_context, and does not reset pendingPreview.
     */
    private int addChartletBitmap(Bitmap bitmap, MediaStyle style, long startTimeAt, boolean isVip) {
        currentBitmap = bitmap;
        currentSticker = new ChartletSticker();

        ChartletSticker chartletSticker = ((ChartletSticker) currentSticker);
        chartletSticker.setBitmap(bitmap);
        chartletSticker.setPath(materialPath);
        chartletSticker.mediaStyle = style;

        chartletSticker.setWidth(bitmap.getWidth());
        chartletSticker.setHeight(bitmap.getHeight());

        chartletSticker.setPlayOffsetTime(0);
        chartletSticker.setVip(isVip);
        chartletSticker.setRange(startTimeAt, startTimeAt + defaultDurationMs);
        chartletSticker.setScaleFactor(computeFitScale(bitmap.getWidth(), bitmap.getHeight()));
        chartletSticker.setKind("");
        chartletSticker.setMaterialId(materialId);

        StickerController.getInstance().addSticker(chartletSticker);
        if (stickerListener != null) {
            stickerListener.stickerModify(MaterialTypeEnum.PIP_PIC, chartletSticker, MaterialCompoundStatus.PREVIEW_CONFIRM, pendingPreview);
        }
        return chartletSticker.getIndex();
    }

    /**
     * Asks the listener to delete the preview sticker, passing -1 instead of a specific index.
     */
    public void removePreviewSticker() {
        if (stickerListener != null)
            stickerListener.stickerPreviewDelete(MaterialTypeEnum.STICKER, -1, MaterialCompoundStatus.CANCEL,true);
    }

    public void setStickerListener(StickerOperationListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    /**
     * Adds a chartlet for 0 to 3000 ms, scaled by fitWidthScale, without notifying the listener; a
     * null bitmap is ignored.
     */
    public void addChartletSticker(Bitmap sticker) {
        if (sticker == null)
            return;
        currentBitmap = sticker;
        currentSticker = new ChartletSticker();

        ChartletSticker chartletSticker = ((ChartletSticker) currentSticker);
        chartletSticker.setBitmap(sticker);
        chartletSticker.setPath(materialPath);

        chartletSticker.setWidth(sticker.getWidth());
        chartletSticker.setHeight(sticker.getHeight());

        chartletSticker.setRange(0, defaultDurationMs);
        chartletSticker.setScaleFactor(fitWidthScale(chartletSticker.getWidth(), chartletSticker.getHeight()));

        StickerController.getInstance().addSticker(chartletSticker);
    }


    /**
     * Decodes the file and reads its rotation in the background, then on the UI thread rotates the
     * bitmap and hands it to the add method chosen by useChartlet.
     */
    private class StickerLoadTask extends AsyncTask<String, Integer, Bitmap> {
        int rotation = 0;
        long startTime = 0;
        boolean pipMode = true;
        PipAddedCallback callback = null;
        MediaStyle style;

        boolean useChartlet = false;
        boolean vip;
        String loadingPath = null;

        public void setStartTime(long startTime){
            this.startTime = startTime;
        }

        public void setPipMode(boolean pipMode){
            this.pipMode = pipMode;
        }

        public StickerLoadTask setVip(boolean vip){
            this.vip = vip;
            return this;
        }

        public void setUseChartlet(boolean useChartlet) {
            this.useChartlet = useChartlet;
        }

        public void setStyle(MediaStyle style) {
            this.style = style;
        }

        public void setCallback(PipAddedCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // An empty path leaves loadingPath null, which makes onPostExecute discard the result.
            if (!TextUtils.isEmpty(params[0])) {
                loadingPath = params[0];
                rotation = BitmapUtil.getRotationDegree(params[0]);
                return BitmapUtil.decodeFile(MediaApplication.getAppContext(), params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null)
                return;

            // A result is dropped when materialPath has changed since this task started, so an
            // older load does not add a sticker after a newer request.
            if (loadingPath == null || !loadingPath.equals(materialPath))
                return;

            bitmap = BitmapUtil.rotateBitmap(bitmap, rotation, true);
            if (useChartlet) {
                int index = PipControllerHelper.this.addChartletBitmap(bitmap, style, startTime, vip);
                // The callback is only told about indexes of zero or more.
                if (index >= 0 && callback != null) {
                    callback.onAdded(index);
                }
            } else {
                int index = PipControllerHelper.this.addPipPicture(pipMode, bitmap, startTime, style, vip);
                if (index >= 0 && callback != null) {
                    callback.onAdded(index);
                }
            }
        }
    }

    /**
     * Receives the index of a sticker added by StickerLoadTask.
     */
    public interface PipAddedCallback {
        void onAdded(int stickerIndex);
    }
}
