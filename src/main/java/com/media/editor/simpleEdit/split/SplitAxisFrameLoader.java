/*
 * Supplies thumbnail bitmaps for the split timeline and asks FrameControl for frames that are not
 * cached. getFrame looks a frame up in FrameBitmapCache, records misses and stale entries in
 * pendingClips, and queues an update message. onFrameAvailable wraps each delivered frame in a
 * FrameResult and sends it to the handler. requestFrames collects the clips in the data
 * controller's visible slots that the cache reports missing and requests them in one batch,
 * throttled while a batch is outstanding. It does nothing until setViewAndSize has set the view.
 */
package com.media.editor.simpleEdit.split;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.media.editor.video.FrameControl;
import com.media.editor.view.frameslide.ClipItem;
import com.media.editor.view.frameslide.FrameBitmapCache;
import com.media.editor.view.frameslide.IndexRange;
import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.ArrayList;
import java.util.List;

public class SplitAxisFrameLoader implements QhVideoFrameCallback {

    SplitVideoSlideView splitView;
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_SCALE_UPDATE = 2001;
    private static final int MSG_IDLE_CHECK = 2002;

    /**
     * A value of -1 means no batch has been requested yet; the first requestFrames call sets it to
     * the current time.
     */
    private long lastRequestTime = -1;
    private int frameWidth = 0;
    private int frameHeight = 0;
    List<ClipTimeData> pendingClips = new ArrayList<>();
    /**
     * Time passed to the last getFrame call, which requestFrames uses for the cache's missing
     * check.
     */
    private long currentTime = 2000;
    /**
     * Set false by requestFrames after it sends a batch; while false, calls made within 500 ms of
     * that batch are deferred.
     */
    private boolean idle = true;

    @SuppressLint({"HandlerLeak"})
    private Handler handler = new SlideFrameMessageHandler(this);

    @Override
    public void onError(QhException error) {

    }

    @Override
    public void onFrameAvailable(final Bitmap bitmap, final ClipTimeData clipData) {
        FrameResult r = new FrameResult();
        r.bitmap = bitmap;
        r.clipData = clipData;
        Message msg = new Message();
        msg.what = MSG_FRAME_READY;
        msg.obj = r;
        handler.sendMessage(msg);
    }

    public void setViewAndSize(SplitVideoSlideView splitView, int width) {
        frameWidth = width;
        // Frames are requested square, width by width.
        frameHeight = width;
        this.splitView = splitView;
    }

    public Bitmap getFrame(String filePath, long frame, long milliseconds, boolean forceUpdate, boolean updateDelay) {
        currentTime = milliseconds;
        FrameBitmapCache.LookupResult result = FrameBitmapCache.getInstance().lookup(filePath, frame, milliseconds);
        // A status above zero with a live, unrecycled bitmap counts as a hit; status 2 still
        // returns that bitmap but also queues the frame again.
        Bitmap bmp = result.status > 0 && result.bitmap != null && !result.bitmap.isRecycled() ? result.bitmap : null;
        if (bmp == null || result.status == 2) {
            ClipTimeData data = new ClipTimeData();
            data.strFilePath = filePath;
            data.lTimeDiff = frame;
            if (! pendingClips.contains(data))
                pendingClips.add(data);
        }
        if (updateDelay) {
            // Removing any queued update first merges a burst of getFrame calls into one message.
            handler.removeMessages(MSG_SCALE_UPDATE);
            if (forceUpdate) {
                // 立即
                handler.sendEmptyMessage(MSG_SCALE_UPDATE);
            } else {
                // 延迟，防止缩放时卡顿
                handler.sendEmptyMessageDelayed(MSG_SCALE_UPDATE, 20);
            }
        }
        return bmp;
    }

    void requestFrames() {
        if (lastRequestTime == -1) {
            lastRequestTime = System.currentTimeMillis();
        }
        long currentTime = System.currentTimeMillis();
        // Guards against the clock going backwards, which would make the elapsed time negative.
        if (currentTime < lastRequestTime) {
            currentTime = lastRequestTime;
        }
        if (currentTime - lastRequestTime < 500 && !idle) {
            // 延迟20ms后再请求下一批
            idle = false;
            // Example: a call 300 ms after the last batch while busy drops any pending idle check
            // and reposts it 20 ms later, so the request is retried rather than stacked.
            handler.removeMessages(MSG_IDLE_CHECK);
            handler.sendEmptyMessageDelayed(MSG_IDLE_CHECK, 20);
            return;
        }
        if (splitView == null)
            return;
        // 可视范围的所有片段缩略图
        List<IndexRange> visibleIndex = splitView.getDataController().getVisibleSlots();
        List<ClipTimeData> clips = new ArrayList<>();
        for (int i = 0; i < visibleIndex.size(); ++ i) {
            ClipItem item = splitView.getDataController().getItem(visibleIndex.get(i).start, visibleIndex.get(i).end);
            if (item != null && FrameBitmapCache.getInstance().isMissing(item.filePath, item.sourceStart, this.currentTime)) {
                ClipTimeData data = new ClipTimeData();
                data.strFilePath = item.filePath;
                data.lTimeDiff = item.sourceStart;
                clips.add(data);
            }
        }
        // When every visible frame is already cached nothing is sent, and lastRequestTime and idle
        // stay unchanged.
        if (!clips.isEmpty()) {
            FrameControl.getInstance().getFrameAsyncEx(clips, frameWidth, frameHeight, this, true);
            lastRequestTime = currentTime;
            idle = false;
        }
    }

    class FrameResult {
        Bitmap bitmap;
        ClipTimeData clipData;
    }
}
