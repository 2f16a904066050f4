/*
 * Supplies thumbnail bitmaps for a scrolling slide view and fetches the ones it lacks. getFrame
 * answers from FrameBitmapCache for videos, or from a path-keyed map for images. It queues missed
 * clips in pendingClips and schedules a refresh message. loadVisibleFrames asks FrameControl for
 * frames missing in the visible slots and passes this object as the callback. Decoded frames come
 * back through onFrameAvailable and reach the handler as MSG_FRAME_READY messages. bindSlideView
 * must run first, because loadVisibleFrames does nothing while slideView is null.
 */
package com.media.editor.intercept;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.media.editor.scan.MediaScanner;
import com.media.editor.util.BitmapUtil;
import com.media.editor.video.FrameControl;
import com.media.editor.view.frameslide.ClipItem;
import com.media.editor.view.frameslide.FrameBitmapCache;
import com.media.editor.view.frameslide.IndexRange;
import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterceptFrameCache implements QhVideoFrameCallback {
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_REFRESH = 2001;
    private static final int MSG_SCROLL_CHECK = 2002;

    /**
     * Image thumbnails keyed by file path. release sets the map to null, and getCachedFrame
     * creates a new one on the next miss.
     */
    private HashMap<String, Bitmap> frameCache = new HashMap<>();
    private long lastFrameTime = -1;

    private int startFrame = 0;
    private int endFrame = 0;
    InterceptVideoSlideView slideView;
    List<ClipTimeData> pendingClips = new ArrayList<>();

    /**
     * Tolerance for FrameBitmapCache lookups. Each getFrame call replaces it, and
     * loadVisibleFrames uses the latest value.
     */
    private long timeDiff = 2000;

    /**
     * Lets the first loadVisibleFrames call skip the 500 ms throttle.
     */
    private boolean firstRun = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new ThumbnailHandler(this);


    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipTimeData clipTimeData) {
        // The bitmap and its clip time travel together in msg.obj, so both reach the handler in
        // one message.
        FrameHolder holder = new FrameHolder();
        holder.bitmap = bitmap;
        holder.clipTime = clipTimeData;

        Message msg = new Message();
        msg.what = MSG_FRAME_READY;
        msg.obj = holder;
        handler.sendMessage(msg);
    }

    public void bindSlideView(InterceptVideoSlideView slideView, int videoWidth) {
        // Both bounds get the same value and are passed unchanged to every getFrameAsyncEx
        // request.
        startFrame = videoWidth;
        endFrame = videoWidth;
        this.slideView = slideView;
    }

    public void release() {
        if (frameCache != null) {
            frameCache.clear();
            frameCache = null;
        }
    }

    @Override
    public void onError(QhException e) {
        // ignore
    }

    public Bitmap getFrame(String filePath, long clipTime, long timeDiff,
                           boolean isSeek, boolean needRefresh) {
        this.timeDiff = timeDiff;
        Bitmap bitmap = null;

        FrameBitmapCache.LookupResult result = null;
        if (MediaScanner.isVideoFile(filePath)) {
            result = FrameBitmapCache.getInstance().lookup(filePath, clipTime, timeDiff);
            // A hit needs a positive status and a live, unrecycled bitmap. With status 2, the
            // bitmap is still returned, but a refetch is also queued below.
            if (result != null && result.status > 0 && result.bitmap != null && !result.bitmap.isRecycled()) {
                bitmap = result.bitmap;
            }
        }

        if (MediaScanner.isImageFile(filePath)) {
            bitmap = getCachedFrame(filePath);
            if (bitmap == null) {
                // On a miss, the whole file is decoded, scaled with BitmapUtil.scaleBitmap and
                // stored, so later calls for the same path skip decoding.
                bitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeFile(filePath), 120f);
                frameCache.put(filePath, bitmap);
            }
        }

        // status 2: the cached frame must be fetched again
        if (bitmap == null || result != null && result.status == 2) {
            ClipTimeData clip = new ClipTimeData();
            clip.strFilePath = filePath;
            clip.lTimeDiff = clipTime;
            // contains relies on ClipTimeData.equals to keep repeated requests for the same clip
            // from piling up.
            if (!pendingClips.contains(clip)) {
                pendingClips.add(clip);
            }
        }
        if (needRefresh) {
            // Removing any queued refresh first merges a burst of calls into one. A seek refreshes
            // at once, while other calls wait 20 ms, and each new call restarts that wait.
            handler.removeMessages(MSG_REFRESH);
            if (isSeek) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
            }
        }
        return bitmap;
    }

    void loadVisibleFrames() {
        if (lastFrameTime == -1) {
            lastFrameTime = System.currentTimeMillis();
        }
        long now = System.currentTimeMillis();
        // If the clock moves backwards, now is clamped so the elapsed time is never negative.
        if (now < lastFrameTime) now = lastFrameTime;
        // Example: after a load at 1000 ms, a call at 1300 ms gives 300 < 500, so it reposts
        // MSG_SCROLL_CHECK for 20 ms later instead of loading. A call at 1600 ms goes ahead and
        // resets lastFrameTime.
        if (now - lastFrameTime < 500 && !firstRun) {
            firstRun = false;
            handler.removeMessages(MSG_SCROLL_CHECK);
            handler.sendEmptyMessageDelayed(MSG_SCROLL_CHECK, 20);
            return;
        }
        if (slideView == null) return;
        firstRun = false;
        lastFrameTime = now;
        List<IndexRange> visibleRanges = slideView.getDataController().getVisibleSlots();
        List<ClipTimeData> timeDataList = new ArrayList<>();
        for (int i = 0; i < visibleRanges.size(); i++) {
            ClipItem clip = slideView.getDataController().getItem(visibleRanges.get(i).start,
                    visibleRanges.get(i).end);
            if (clip != null) {
                // Only slots whose frame at sourceStart is reported missing within timeDiff are
                // requested.
                if (FrameBitmapCache.getInstance().isMissing(clip.filePath, clip.sourceStart, timeDiff)) {
                    ClipTimeData timeData = new ClipTimeData();
                    timeData.strFilePath = clip.filePath;
                    timeData.lTimeDiff = clip.sourceStart;
                    timeDataList.add(timeData);
                }
            }
        }
        if (!timeDataList.isEmpty()) {
            // All missing slots go out in one asynchronous batch, and the results return through
            // onFrameAvailable.
            FrameControl.getInstance().getFrameAsyncEx(timeDataList, startFrame, endFrame,
                    this, true);
        }
    }

    private Bitmap getCachedFrame(String path) {
        if (this.frameCache != null && this.frameCache.containsKey(path)) {
            return this.frameCache.get(path);
        }
        // A miss, including one after release set the map to null, installs a fresh empty map, so
        // the put in getFrame has a target. Entries stored before are no longer held.
        this.frameCache = new HashMap<>();
        return null;
    }

    class FrameHolder {
        Bitmap bitmap;
        ClipTimeData clipTime;
    }
}
