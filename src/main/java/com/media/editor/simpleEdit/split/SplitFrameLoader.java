/*
 * Supplies thumbnails for the left and right split slide views from a shared bitmap cache.
 * getFrame answers from the cache, records what is still missing and schedules a request.
 * requestFrames gathers missing frames for the visible slots of both views and asks the decoder
 * for them, with left and right requests interleaved. Decoded frames come back through
 * onFrameAvailable and go to the handler, which caches them and triggers redraws on the handler's
 * thread.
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

/**
 * Loads the thumbnail frames shown by the two split slide views.
 */
public class SplitFrameLoader implements QhVideoFrameCallback {
    /**
     * These codes must match the cases in FrameMessageHandler.
     */
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_SCHEDULE_UPDATE = 2001;
    private static final int MSG_INVALIDATE = 2002;

    class FrameResult {
        Bitmap bitmap;
        ClipTimeData clip;
    }

    SplitVideoSlideView leftView;
    SplitVideoSlideView rightView;
    /**
     * Time of the first frame request, −1 until then; it gates requests for the first 500 ms.
     */
    private long firstRequestTime = -1;
    private int frameWidth = 0;
    private int frameHeight = 0;
    List<ClipTimeData> pendingClips = new ArrayList<>();
    /**
     * Frame time from the latest getFrame call, reused by requestFrames when checking the cache.
     */
    private long frameTime = 2000L;

    @SuppressLint("HandlerLeak")
    private Handler handler = new FrameMessageHandler(this);

    public void setLeftView(SplitVideoSlideView leftView, int frameWidth) {
        this.frameWidth = frameWidth;
        // Thumbnails are requested square, so height always equals the width passed in.
        this.frameHeight = frameWidth;
        this.leftView = leftView;
    }

    public void setRightView(SplitVideoSlideView rightView, int frameWidth) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameWidth;
        this.rightView = rightView;
    }

    public Bitmap getFrame(String filePath, long timeDiff, long frameTime, boolean fast, boolean notify) {
        // set frameTime, in case a schedule update triggered, we need to know this infos to get it right
        this.frameTime = frameTime;

        // try cache first
        FrameBitmapCache.LookupResult result = FrameBitmapCache.getInstance().lookup(filePath, timeDiff, frameTime);
        // A cached bitmap is returned only when the lookup status is positive and the bitmap
        // exists and is not recycled.
        Bitmap frame = result.status <= 0 || result.bitmap == null || result.bitmap.isRecycled() ? null : result.bitmap;
        // Status 2 still queues a request even though its bitmap may be returned.
        if (frame == null || result.status == 2) {
            ClipTimeData clip = new ClipTimeData();
            clip.strFilePath = filePath;
            clip.lTimeDiff = timeDiff;
            if (!pendingClips.contains(clip))
                pendingClips.add(clip);
        }
        // Earlier pending requests are dropped so that bursts of getFrame calls cause one request,
        // sent at once when fast or after 20 ms otherwise.
        if (notify) {
            handler.removeMessages(MSG_SCHEDULE_UPDATE);
            if (fast)
                handler.sendEmptyMessage(MSG_SCHEDULE_UPDATE);
            else
                handler.sendEmptyMessageDelayed(MSG_SCHEDULE_UPDATE, 20L);
        }
        return frame;
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipTimeData clip) {
        FrameResult frameInfo = new FrameResult();
        frameInfo.bitmap = bitmap;
        frameInfo.clip = clip;
        Message msg = new Message();
        msg.what = MSG_FRAME_READY;
        msg.obj = frameInfo;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(QhException e) {

    }

    void requestFrames() {
        if (firstRequestTime == -1)
            firstRequestTime = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        // A clock that reads earlier than the first request is clamped, so the difference is never
        // negative.
        if (now < firstRequestTime)
            now = firstRequestTime;
        // During the first 500 ms only a redraw is scheduled. For example, a call 300 ms after the
        // first just posts an invalidate, while a call at 600 ms requests frames.
        if (now < firstRequestTime || now - firstRequestTime < 500) {
            // too short, too soon
            handler.removeMessages(MSG_INVALIDATE);
            handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 20);
            return;
        }
        if (leftView == null || rightView == null)
            return;
        List<IndexRange> leftTrimList = leftView.getDataController().getVisibleSlots();
        List<IndexRange> rightTrimList = rightView.getDataController().getVisibleSlots();
        List<ClipTimeData> requests = new ArrayList<>();
        List<ClipTimeData> leftRequests = new ArrayList<>();
        List<ClipTimeData> rightRequests = new ArrayList<>();
        for( int x =0; x<leftTrimList.size();x++){
            ClipItem clip=this.leftView.getDataController().getItem(leftTrimList.get(x).start,leftTrimList.get(x).end);
            if(clip==null)
                continue;
            if(FrameBitmapCache.getInstance().isMissing(clip.filePath,clip.sourceStart,frameTime)){
                ClipTimeData data=new ClipTimeData();
                data.strFilePath=clip.filePath;
                data.lTimeDiff=clip.sourceStart;
                leftRequests.add(data);
            }
        }
        for( int x =0; x<rightTrimList.size();x++){
            ClipItem clip=this.rightView.getDataController().getItem(rightTrimList.get(x).start,rightTrimList.get(x).end);
            if(clip==null)
                continue;
            if(FrameBitmapCache.getInstance().isMissing(clip.filePath,clip.sourceStart,frameTime)){
                ClipTimeData data=new ClipTimeData();
                data.strFilePath=clip.filePath;
                data.lTimeDiff=clip.sourceStart;
                rightRequests.add(data);
            }
        }
        // Interleaves the two lists so both views fill evenly: left [a,b,c] and right [x] give
        // a,x,b,c.
        int nMax = Math.max(leftRequests.size(), rightRequests.size());
        for (int i = 0; i < nMax; i++) {
            if (i < leftRequests.size()) {
                requests.add(leftRequests.get(i));
            }
            if (i < rightRequests.size()) {
                requests.add(rightRequests.get(i));
            }
        }
        if (!requests.isEmpty())
            FrameControl.getInstance().getFrameAsyncEx(requests, frameWidth, frameHeight, this, true);
    }
}
