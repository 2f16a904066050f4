/*
 * Shows a strip of square video thumbnails across the view's width with a draggable selection
 * square, or, once a cover bitmap is set, shows that cover alone. Thumbnails are fetched through
 * the nested VideoFrameCache, which uses editor_context thumbnails where it can and asks
 * QhThumbnail for the rest; asynchronous results go back through frameHandler. Dragging the square
 * turns its pixel offset into a playback time and seeks the shared PlayerLayoutControler to it.
 * The static requestVideoFrame fetches one cover frame for another view and clears the shared
 * canLoadFrames flag, which stops strip loading in every instance.
 */
package com.media.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.fragment.FrameSlideState;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DensityUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;
import com.qihoo.ffmpegcmd.QhThumbnail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 获取和显示封面帧
 */
public class  CoverSelectView extends View implements View.OnTouchListener  {

    /**
     * Message codes for frameHandler; MSG_FRAME_READY tags each FrameResult posted by
     * VideoFrameCache.onFrameAvailable.
     */
    private static final int MSG_FRAME_READY = 1006;
    private static final int MSG_REFRESH = 1007;
    /**
     * These static fields are shared by all instances, so a request or attach from one view
     * overwrites the value left by any other.
     */
    static ThumbnailCallback frameCallback;
    static View attachedView ;
    static View requestView ;

    /**
     * Read through attachView; requestVideoFrame sets it false, after which getFrameBitmap and
     * reloadFrames stop loading strip frames.
     */
    public static boolean canLoadFrames = true;

    /**
     * Receiver for requestVideoFrame; onBitmapReady is called before requestVideoFrame returns
     * when the static bitmap cache already holds the frame.
     */
    public interface ThumbnailCallback {
        /**
         * 成功获取一帧图片
         * @param  bitmap  成功获取的封面bitmap
         */
        public void onBitmapReady(Bitmap bitmap);

        /**
         * 获取封面帧失败调用此接口
         */
        public void onError();
    }

    /**
     * Bundles a delivered frame with the cache that requested it and the clip it belongs to, so
     * one Message object can carry all three.
     */
    class FrameResult {
        Bitmap bitmap;
        VideoFrameCache cache;
        ClipsTimeData clipData;
    }

    /**
     * Holds the strip's thumbnails keyed by pixel offset, filling them from editor_context at once
     * or from QhThumbnail as frames arrive.
     */
    class VideoFrameCache implements QhFrameCallback {
        /**
         * Keys are pixel offsets along the strip (0, h, 2h, ...), not playback times.
         */
        HashMap<Long, Bitmap> framesByTime = new HashMap<Long, Bitmap>();
        List<Long> timestamps = new ArrayList<Long>();
        /**
         * Maps a clip key back to the pixel offset it was requested for, so an asynchronous frame
         * can be placed by its clip.
         */
        HashMap<String ,Long> keyToTime = new HashMap<String ,Long>();
        /**
         * True from loadFrames until all offsets have a bitmap, an error arrives, or stopLoading
         * is called; getFrameBitmap only reloads while it is false.
         */
        boolean loading;
        /**
         * For each offset, converts it to a time with timeForOffset; a ready editor_context
         * thumbnail is stored at once, otherwise the clip is queued for one batched QhThumbnail
         * request sized width by height.
         */
        void loadFrames( List<Integer> offsets, int width, int height)  {
            clear();

            loading = true;
            List<ClipsTimeData> frames = new ArrayList<>();
            for (int i = 0; i < offsets.size() ; i ++) {
                // Every offset is recorded even if no frame is ever found for it, so the count
                // checked in putFrame includes it.
                timestamps.add((long) offsets.get(i));
                long lTime = timeForOffset(offsets.get(i));
               Bitmap bitmap = editor_context.getInstance().getThumbAtTime((long) lTime );

               ClipsTimeData clipData = editor_context.getInstance().getClipAtTime((long) lTime );
               if(bitmap != null){
                   framesByTime.put((long) (offsets.get(i)), bitmap);
                   keyToTime.put(clipData.getKey(),(long) (offsets.get(i)));
               } else {
                   if(clipData != null){
                       frames.add(clipData);
                       keyToTime.put(clipData.getKey(),(long) (offsets.get(i)));
                   }
               }
            }
            // Called even when every thumbnail was found at once, in which case the list passed is
            // empty.
            QhThumbnail.getInstance().getVideoThumbnail((List<ClipsTimeData>) frames, width, height, this ,false);
        }



        void stopLoading() {
            loading = false;
        }

        boolean isLoading() {
            return loading;
        }

        /**
         * Reports frames only after loading has finished, so a partly filled cache reads as empty
         * here.
         */
        boolean hasFrames() {
            return (loading == false && framesByTime.size() > 0);
        }

        @Override
        public void onError(QhException qhException) {
            Logger2.i("wjw02", "Fragment_packaging_cover-VideosFrameCache-onError-QhException->" + qhException);
            loading = false;
            return;
        }

        @Override
        public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipData) {
            Logger2.i("wjw02", "Fragment_packaging_cover-VideosFrameCache-onFrameAvailable-bmp->" + bitmap);
            FrameResult res = new FrameResult();
            res.bitmap= bitmap;
            res.cache = this;
            res.clipData = clipData;

            Message msg = new Message();
            msg.what = MSG_FRAME_READY;
            msg.obj = res;
            frameHandler.sendMessage(msg);

        }
        /**
         * Frames whose clip key was not registered by loadFrames are dropped; when two offsets
         * share a clip key, only the last offset registered gets the frame.
         */
        void putFrame(ClipsTimeData clip ,  Bitmap bitmap) {
            if (keyToTime.containsKey(clip.getKey())) {
                long lTime = keyToTime.get(clip.getKey());
                framesByTime.put(lTime, bitmap);
            }
            // Loading ends once the stored frame count reaches the number of requested offsets,
            // e.g. 9 offsets need 9 entries.
            if (framesByTime.size() >= timestamps.size()) {
                loading = false;
            }
        }

        /**
         * Resets only the offset list and the loading flag; framesByTime and keyToTime keep their
         * entries, which later loads overwrite key by key.
         */
        void clear() {
            loading = false;
            if (timestamps != null) {
                timestamps.clear();
            }
        }

        /**
         * Returns a frame only for an exact match with a requested offset; draw passes the same 0,
         * h, 2h steps that reloadFrames requests, so the offsets line up.
         */
        Bitmap getFrame(int timestamp) {
            if (framesByTime.size() == 0 || timestamps.size() == 0) {
                return null;
            }
            // Offsets outside the requested range fall through to null without a scan.
            if (timestamp < timestamps.get(0) || timestamp > timestamps.get(timestamps.size() - 1)) {
            } else {
                for (int i = 0; i < timestamps.size(); i++) {
                    if (timestamp == timestamps.get(i)) {
                        if (framesByTime.containsKey(timestamps.get(i))) {
                            return framesByTime.get(timestamps.get(i));
                        }
                        return null;
                    }
                }
            }
            return null;
        }
    }

    // Cache itself
    static HashMap<String ,Bitmap> bitmapCache = new HashMap<String,Bitmap>();
    Bitmap cachedBitmap;
    VideoFrameCache frameCache = new VideoFrameCache();
    VideoFrameCache backupFrameCache = new VideoFrameCache();

    // UI related
    Paint paint;
    /**
     * -1 means the selection has not been placed yet; onDraw then centres it and seeks once.
     */
    int scrollOffsetX = -1;
    float touchStartX = 0;
    /**
     * Offset of the selection when the current drag began; move events add the finger's travel
     * since touchStartX to it.
     */
    int dragStartOffset;
    boolean dragging = false;
    /**
     * Set on every press or drag that moves the selection; nothing in this class resets it.
     */
    public boolean userMoved = false;
    /**
     * When set and not recycled, the view draws only this cover and ignores touches.
     */
    private Bitmap coverBitmap;
    private TreeMap<Integer, FrameSlideState> framesData;

    public CoverSelectView(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Created by a field initializer, so it exists before either constructor runs init.
     */
    @SuppressLint("HandlerLeak")
    private Handler frameHandler =new CoverSelectHandler(this);


    /**
     * Falls back to the placeholder icon for a missing or recycled frame and starts a reload when
     * no load is running, so repeated draws keep asking until frames arrive or loading is blocked.
     */
    Bitmap getFrameBitmap( int offset) {
        Bitmap ret = frameCache.getFrame(offset);
        if (ret == null || ret.isRecycled()) {
            ret = FrameSlideResources.viewBkIcon;
            if (!attachView(this)) {
                frameCache.stopLoading();
            }
            if (frameCache.isLoading() == false) {
                reloadFrames();
            }
        }
        return ret;
    }

    /**
     * Maps the selection's left edge over the range the square can travel, width minus frame
     * width, to the duration; the view must be wider than tall or the divisor is zero or negative.
     */
    public long getCurrentTime(){
        int w = getWidth();
        int frameWidth = getVideoFrameHeight();
        long lDur = PlayerLayoutControler.getInstance().getDuration();
        w -=  frameWidth ;
        // Example: width 1080, height 120, duration 10000 ms, offset 480 gives 480 * 10000 / 960 =
        // 5000; at offset 960 the result equals the duration and is pulled back to 9996.
        long time = scrollOffsetX * lDur / w;
        if( time >= lDur ){
            time = lDur - 4 ;
        }
        Logger2.i("wjw02", "Fragment_packaging_cover-getCurrentTime-frame->" + frameWidth + "-w->" + w+ "-mnOffsetsX->" + scrollOffsetX + "-lTime->" + lDur);
        return time;
    }

    /**
     * Fits coverBitmap to the view's aspect ratio, shrinks it to two thirds and centres it;
     * coverBitmap must not be null.
     */
    public Rect getGridRect(){
        float height = getHeight();
        float width = getWidth();

        Rect rcBitmap = new Rect();
        float fwidth = coverBitmap.getWidth();
        float fheight = coverBitmap.getHeight();

        // A wider bitmap fills the width and is letterboxed vertically; otherwise it fills the
        // height. Example: view 1080x120, bitmap 1920x1080 takes the else branch with v = 213,
        // left 433, right 646, bottom 120.
        if (fwidth / fheight > width / height) {
            float v = fheight * width / fwidth;

            rcBitmap.right = (int)width;
            rcBitmap.top = (int)(height / 2f - v / 2f);
            rcBitmap.bottom = rcBitmap.top + (int)v;
        } else {
            float v = fwidth * height / fheight;
            rcBitmap.left = (int)(width / 2f - v / 2f);
            rcBitmap.right = rcBitmap.left + (int)v;
            rcBitmap.bottom = (int)height;

        }

        // Turns the fitted rectangle into a size at the origin, 213x120 in the example.
        rcBitmap.right -= rcBitmap.left;
        rcBitmap.bottom -= rcBitmap.top;
        rcBitmap.left = 0;
        rcBitmap.top = 0;

        // Two thirds of 213x120 is 142x80; re-centred below, that gives left 469, right 611, top
        // 20, bottom 100.
        rcBitmap.bottom = rcBitmap.bottom * 2 / 3;// 缩小为原尺寸的三分之二
        rcBitmap.right = rcBitmap.right * 2 / 3;

        int fixWidth = rcBitmap.width();
        int fixHeight = rcBitmap.height();
        rcBitmap.left = (int)(width / 2f - rcBitmap.width() / 2);
        rcBitmap.right = rcBitmap.left + fixWidth;
        rcBitmap.top = (int)(height / 2f - fixHeight / 2);
        rcBitmap.bottom = rcBitmap.top + fixHeight;
        //左右换位
        if (rcBitmap.right < rcBitmap.left) {
            int left = rcBitmap.left;
            rcBitmap.left = rcBitmap.right ;
            rcBitmap.right = left;
        }

        if (rcBitmap.bottom < rcBitmap.top) {
            int t = rcBitmap.top;
            rcBitmap.top = rcBitmap.bottom ;
            rcBitmap.bottom = t;
        }
        return  rcBitmap;
    }

    /**
     * Thumbnails are squares whose side is the view height, and this value serves as both frame
     * width and frame height throughout.
     */
    public int getVideoFrameHeight(){
        return getHeight();
    }
    /**
     * Draws the cover alone when one is set; otherwise tiles thumbnails from x 0 in steps of the
     * view height, dims everything outside the selection square and outlines it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(coverBitmap != null && !coverBitmap.isRecycled()){
            drawCover(canvas);
            return;
        }

        int width  = getWidth();

        /**
         * Draw the thumbnails
         */
        Rect thumb=new Rect() ,  area=new Rect();
        int w = getVideoFrameHeight();

        thumb.bottom = thumb.top + w;
        thumb.right = thumb.left + w;

        // The last tile can extend past the right edge when the width is not a multiple of the
        // height; the canvas simply cuts it off.
        for(int i = 0; i < width ; i+= w) {
           Bitmap bmp=  getFrameBitmap(i);
          if( bmp != null && !bmp.isRecycled()){
              canvas.drawBitmap( bmp, null, thumb, null);
          }

            thumb.left += w;
            thumb.right += w;
        }
        thumb.left = 0;
        thumb.right = width;

        // First strip draw only: centres the square, e.g. 1080 / 2 - 120 / 2 = 480, and seeks the
        // player to match.
        if (scrollOffsetX == -1) {
            scrollOffsetX = width / 2 - w / 2;
            SeekToCurrent();
        }
        area.top = thumb.top;
        area.bottom = thumb.bottom;
        area.left = scrollOffsetX;
        area.right = area.left + w;

        // Clips to the strip minus the selection so the half-transparent black fill dims only the
        // frames outside the square.
        canvas.save();
        canvas.clipRect(thumb);
        // The XOR region op is used only before Android P; from P, clipOutRect gives the same
        // cut-out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipOutRect(area);
        } else {
            canvas.clipRect(area, Region.Op.XOR);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawRect(thumb, paint);
        canvas.restore();

        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dipToPx(getContext(),1.5f));
        paint.setColor(0xFFFECC02);
        // Insets the outline by 1 dp on each side so the 1.5 dp stroke stays within the square.
        area.bottom -=  DensityUtils.dipToPx(getContext(),1.0f)  ;
        area.right -=  DensityUtils.dipToPx(getContext(),1.0f)  ;
        area.left +=  DensityUtils.dipToPx(getContext(),1.0f)  ;
        area.top +=  DensityUtils.dipToPx(getContext(),1.0f)  ;
        canvas.drawRect(area, paint);
        canvas.restore();
        return ;
    }

    /**
     * Only a press near the selection starts a drag, and the return value claims the gesture only
     * while a drag is active.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(coverBitmap != null && !coverBitmap.isRecycled()){
            return false;
        }

        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                boolean didTouchSelection = true;

                int frameWidth = getVideoFrameHeight();
                int height = getHeight();
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The hit area extends a third of the frame width beyond the square on each side;
                // since the frame is as tall as the view, the vertical test passes for any point
                // inside the view.
                if (x > scrollOffsetX - frameWidth/3
                        && x < scrollOffsetX + frameWidth + frameWidth/3) {
                    if (y > (height/2 - frameWidth / 2 - frameWidth /3)
                            && y < (height/2 + frameWidth / 2 + frameWidth /3)) {
                        didTouchSelection = true;
                    } else {
                        didTouchSelection = false;
                    }
                } else {
                    didTouchSelection = false;
                }

                dragging = didTouchSelection;
                if (didTouchSelection) {
                    touchStartX = x;
                    dragStartOffset = scrollOffsetX;
                }
            // No break above: a press falls through and moves the selection at once; after a
            // missed press, touchStartX and dragStartOffset still hold values from the last hit.
            case MotionEvent.ACTION_MOVE:
                // 按下时总是移动选框，移动时仅在拖动选框时生效
                if (dragging || action == MotionEvent.ACTION_DOWN) {
                    int w = getWidth();

                    frameWidth = getVideoFrameHeight() ;
                    // Example: drag started at offset 480 with the finger at x 500; the finger now
                    // at 560 gives 540.
                    scrollOffsetX = dragStartOffset + (int) (motionEvent.getX() - touchStartX);
                    if (scrollOffsetX < 0) {
                        scrollOffsetX = 0;
                    }
                    // Clamps so the whole square stays in the view, e.g. at most 1080 - 120 = 960,
                    // which is the offset getCurrentTime maps to the end of the clip.
                    if (scrollOffsetX > w - frameWidth) {
                        scrollOffsetX = w - frameWidth;
                    }

                    SeekToCurrent();

                    userMoved = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                invalidate();
                break;
            default:
                break;
        }
        // Returning false for a missed press leaves the gesture unclaimed by this listener.
        if( dragging){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches the view between strip mode (null) and cover mode; the redraw picks the mode.
     */
    public void setCoverBitmap(Bitmap cover){
        coverBitmap = cover;
        invalidate();
    }

    public void setFramesData(TreeMap<Integer, FrameSlideState> framesData){
        this.framesData = framesData;
    }

    /**
     * Sets up an anti-aliased paint, reused for the dimming fill, the outline and the cover, and
     * registers the view as its own touch listener.
     */
    private void init(AttributeSet attrs, int defStyle) {

        paint = new TextPaint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);

        initDefaults();

        setOnTouchListener(this);
    }

    private void initDefaults() {
    }


    /**
     * 获取指定时间点的封面帧，优先使用缓存
     * @param callback  获取结果的回调
     * @param attacher  请求方的界面view
     * @param lTime  时间点
     */
    public static void requestVideoFrame(int start, int max, ThumbnailCallback callback , View attacher , long lTime) {
        // Tries three sources in order: the static bitmap cache, editor_context's cover thumbnail,
        // then a single-clip QhThumbnail request.
        Logger2.i("wjw02", "Fragment_packaging_cover-CoverSelectView-getVideoFrame-getVideoFrame-lTime>" + lTime);

        requestView = attacher;
        // Clearing canLoadFrames here stops strip loading in every CoverSelectView, since
        // attachView returns this flag.
        canLoadFrames = false;
        frameCallback = callback;

        ClipsTimeData clipTime = editor_context.getInstance().getClipAtTime((long) lTime);

        // The static cache is consulted only when both start and max are -1; a null cached entry
        // falls through to the other sources.
        if(start == -1 && max== -1 && clipTime != null && bitmapCache.containsKey(clipTime.getKey())){

            Bitmap bitmapCopy = bitmapCache.get(clipTime.getKey());
            if(bitmapCopy != null ){
                if (frameCallback != null) {
                    frameCallback.onBitmapReady(bitmapCopy);

                }
                return;
            }
        }
        // A true result means editor_context has taken the request and will answer through
        // frameCallback.
        boolean got = editor_context.getInstance().getCoverThumbnail((long) lTime  ,frameCallback);
        if(got){
            return;
        }

        CoverFrameCallback frameInfo = new CoverFrameCallback();

        List<ClipsTimeData> frames = new ArrayList<>();

        if(clipTime != null) {
            frames.add(clipTime);
        }
        // start and max go in the positions where loadFrames passes width and height; when no clip
        // is found at lTime the list is empty.
        QhThumbnail.getInstance().getVideoThumbnail((List<ClipsTimeData>) frames, start, max, frameInfo , false );
        Logger2.i("wjw02", "Fragment_packaging_cover-QhVideoFrameCallback-99->");
        return;

    }

    /**
     * Moves the player to the selection's time; a playing player is paused first, while a stopped
     * one has its pending seeks cleared before the new seek.
     */
    void SeekToCurrent() {
        long lTime = getCurrentTime();
        if (PlayerLayoutControler.getInstance().isPlaying() == false) {
            Logger2.i("wjw02", "Fragment_packaging_cover-SeekToCurrent-01-lCurTime->" +lTime);
            PlayerLayoutControler.getInstance().clearSeekVector();
            PlayerLayoutControler.getInstance().seekTo(lTime);
        } else {
            Logger2.i("wjw02", "Fragment_packaging_cover-SeekToCurrent-02-lCurTime->" + lTime);
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().seekTo(lTime);
        }
    }


    public CoverSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }


    // ---------------------------------------------------------
    public boolean attachView(View view) {
        // Records the view in the shared static field and reports whether frame loading is
        // currently allowed.
        attachedView = view;
        return canLoadFrames;
    }

    /**
     * Maps a strip offset across the full width to a time, unlike getCurrentTime, which uses width
     * minus frame width. Example: width 1080, duration 10000, offset 120 gives 1111; offset 0
     * gives 0, which becomes 41.
     */
    public long timeForOffset(int offset) {
        int w = getWidth();
        long totalDuration = PlayerLayoutControler.getInstance().getDuration();

        long lTime = offset * totalDuration / w;

        // The order matters: a result at or past the end is pulled back 40 ms, durations of 80 ms
        // or less always give 0, and only then is a zero result raised to 41.
        if (lTime >= totalDuration) {
            lTime = totalDuration - 40 ;
        }
        if( totalDuration <= 80 ){
            return 0 ;
        }
        if( lTime == 0 ){
            lTime =41 ;
        }
        return lTime;
    }

    /**
     * Rebuilds the offset list and starts a fresh load of square frames sized to the view height,
     * unless loading is blocked by canLoadFrames.
     */
    void reloadFrames() {
        List<Integer> offsets = new ArrayList<Integer>();

        if (!attachView(this)) {
            frameCache.stopLoading();
            return;
        }

        int width  = getWidth();
        int frameWidth = getVideoFrameHeight() ;

        // Offsets step by the frame size from 0 while below the width, e.g. 0 to 960 in steps of
        // 120 gives 9 offsets for a 1080-wide view.
        for (int i = 0; i < width; i += frameWidth) {
            offsets.add(i);
        }

        frameCache.clear();
        frameCache.loadFrames(offsets, frameWidth, frameWidth);
    }


    /**
     * Draws the cover scaled into the centred two-thirds rectangle from getGridRect.
     */
    void drawCover(Canvas canvas){

        Rect rcGrid = getGridRect();

        canvas.drawBitmap(coverBitmap, null, rcGrid, paint);
    }

}
