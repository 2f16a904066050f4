/*
 * Connects timeline drawing to asynchronous frame extraction. The draw-time getters answer only
 * from FrameBitmapCache and, when asked, schedule a refresh. On that refresh, requestPendingFrames
 * asks FrameControl for the frames still missing. Frames return through onFrameAvailable, which
 * reposts them so WorkerHandler caches them and redraws the view. In pending mode, requests come
 * from pendingClips, which getFrameForPath fills; otherwise they come from the timeline's visible
 * and segment slots. Actual requests are throttled to one per 500 ms.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.scan.MediaScanner;
import com.media.editor.video.FrameControl;
import com.qihoo.qme_glue.QhException;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.ArrayList;
import java.util.List;

public class FrameLoader implements QhVideoFrameCallback {

    /**
     * These codes must match the literal cases in WorkerHandler: 2000 stores a frame, 2001 runs a
     * request round, and 2002 only redraws.
     */
    private static final int MSG_REFRESH = 2001;
    private static final int MSG_FRAME_READY = 2000;
    private static final int MSG_INVALIDATE = 2002;
    /**
     * Frames asked for through getFrameForPath. contains and remove use ClipTimeData equality.
     */
    List<ClipTimeData> pendingClips;
    View view;
    private FrameSlideTimeline timeline;
    private ClipTimeData probeClip;
    private boolean usePending;
    /**
     * Holds the last tolerance given to a getter, starting at 2000. requestPendingFrames passes it
     * to isMissing as the match tolerance.
     */
    private long currentTime;
    private int frameHeight;
    private int frameWidth;
    /**
     * Lets the first request skip the 500 ms throttle.
     */
    private boolean firstRequest = true;
    @SuppressLint("HandlerLeak")
    private Handler handler = new WorkerHandler(this);
    /**
     * Stays -1 until the first request round stamps it.
     */
    private long lastRequestTime = -1;

    /**
     * frameSize sets both width and height, so requested frames are square. The earlier defaults
     * are overwritten by the arguments.
     */
    public FrameLoader(View view, FrameSlideTimeline timeline, int frameSize, boolean usePending) {
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.usePending = false;
        this.pendingClips = new ArrayList();
        this.currentTime = 2000L;
        this.probeClip = new ClipTimeData();
        this.view = view;
        this.timeline = timeline;
        this.frameWidth = frameSize;
        this.frameHeight = frameSize;
        this.usePending = usePending;
    }


    /**
     * Errors are dropped. Clips left missing can be asked for again on a later refresh.
     */
    @Override
    public void onError(QhException e) {
    }

    /**
     * Reposts the frame to the handler, so caching, pendingClips updates and invalidation run on
     * the thread that built this loader.
     */
    @Override
    public void onFrameAvailable(Bitmap frame, ClipTimeData clip) {
        FrameResult result = new FrameResult();
        result.frame = frame;
        result.clip = clip;
        Message message = new Message();
        message.what = MSG_FRAME_READY;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * Returns the best cached bitmap for the clip's start (exact, within tolerance, or nearest),
     * or null. It never requests frames itself. With refresh set, it replaces any queued refresh
     * with one sent now or in 20 ms, so bursts of draws collapse into one request round.
     */
    public Bitmap getCachedFrame(ClipItem clip, long tolerance, boolean immediate, boolean refresh) {
        if (clip == null) {
            return null;
        }
        currentTime = tolerance;

        FrameBitmapCache.LookupResult result = FrameBitmapCache.getInstance().lookup(clip.filePath, clip.sourceStart, tolerance);
        Bitmap bitmap = null;


        if (result.status > 0) {
            // Status-2 nearest frames are accepted too. A recycled bitmap counts as none.
            if ((result.bitmap != null) && (!result.bitmap.isRecycled())) bitmap = result.bitmap;
        }

        // If we haven't fetched the last request yet, then return the best shot
        // we got from the cache.
        if (probeClip == null) {
            probeClip = new ClipTimeData();
        }

        // The probe object is reused on each call, so checking pendingClips allocates nothing.
        probeClip.strFilePath = clip.filePath;
        probeClip.lTimeDiff = clip.sourceStart;

        // Double-check here if its in the midst of processing so we don't
        // request the same frame as we're processing right now.
        if (pendingClips.contains(probeClip))
            return bitmap;

        if (refresh) {
            handler.removeMessages(MSG_REFRESH);

            if (immediate) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
            }
        }

        return bitmap;
    }


    /**
     * The third argument is the match tolerance. disregardRequests decides whether a refresh is
     * scheduled, and useCacheOnly picks sending it now over a 20 ms delay.
     */
    public Bitmap getFrameForPath(String path, long timeDiff, long timeline, boolean useCacheOnly, boolean disregardRequests) {
        Bitmap rc = null;
        currentTime = timeline;
        FrameBitmapCache.LookupResult result = FrameBitmapCache.getInstance().lookup(path, timeDiff, timeline);

        if (result.status > 0) {
            if (result.bitmap != null && !result.bitmap.isRecycled())
                rc = result.bitmap;
        }

        if (rc == null || result.status == 2) {
            ClipTimeData pair = new ClipTimeData();
            pair.strFilePath = path;
            pair.lTimeDiff = timeDiff;

            // Skips duplicates, so repeated draws of the same slot queue one request.
            if (!pendingClips.contains(pair))
                pendingClips.add(pair);
        }

        if (disregardRequests) {
            handler.removeMessages(MSG_REFRESH);

            if (useCacheOnly) {
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 20);
            }
        }

        return rc;
    }

    /**
     * Maps a slot index to a source time: each slot spans the time of width pixels. With 60 px
     * worth 500 ms, position 3 and startTime 1000, the time is 2500. A time past endTime gives the
     * background icon. Lookups allow two slots of tolerance. A negative position or null info
     * returns null; every other path returns a bitmap.
     */
    public Bitmap getFrameAtIndex(int position, ClipInfo inf, int width) {
        if (position < 0 || inf == null)
            return null;

        Bitmap rc = null;
        long timeSlice = timeline.pixelsToTime(width);
        int index = position;

        // The locked thumbnail survives only if the cache has nothing for the path; any cache
        // match replaces it below.
        if (inf != null && inf.locked && inf.thumbnail != null && !inf.thumbnail.isRecycled())
            rc = inf.thumbnail;

        long msTime = (index * timeSlice);
        msTime += inf.startTime;

        if (msTime > inf.endTime)
            return FrameSlideResources.viewBkIcon;

        ClipTimeData key = new ClipTimeData();
        key.lTimeDiff = msTime;
        key.strFilePath = inf.audioPath;

        FrameBitmapCache.LookupResult lookup = FrameBitmapCache.getInstance().lookup(inf.audioPath, msTime, timeSlice * 2);

        // A match replaces the thumbnail even when the cached bitmap was evicted, and such a null
        // falls to the background icon below.
        if (lookup.status > 0)
            rc = lookup.bitmap;

        if (rc == null || rc.isRecycled())
            rc = FrameSlideResources.viewBkIcon;

        return rc;
    }

    /**
     * Within 500 ms of the last round, only a redraw is queued, 20 ms out and replacing any
     * earlier one. Frames are requested again only on a later MSG_REFRESH.
     */
    void requestPendingFrames() {
        if (lastRequestTime == -1)
            lastRequestTime = System.currentTimeMillis();

        long currentTime = System.currentTimeMillis();
        // A clock that moves backward counts as zero elapsed time.
        long timeElapsed = ((currentTime < lastRequestTime) ? lastRequestTime : currentTime) - lastRequestTime;

        if (timeElapsed < 500 && !firstRequest) {
            handler.removeMessages(MSG_INVALIDATE);
            handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 20);

            return;
        }

        firstRequest = false;
        lastRequestTime = currentTime;

        List<ClipTimeData> params = new ArrayList();

        if (!usePending) {
            // Each range names one clip through getItem. Visible and segment slots are checked
            // together.
            List<IndexRange> ranges = timeline.getVisibleSlots();

            ranges.addAll(timeline.getSegmentSlots());

            for (int i = 0; i < ranges.size(); i++) {
                ClipItem currentClip = timeline.getItem(ranges.get(i).start, ranges.get(i).end);

                // Image files are skipped, and only clips with no frame within tolerance are
                // requested.
                if (currentClip != null && !MediaScanner.isImageFile(currentClip.filePath) && FrameBitmapCache.getInstance().isMissing(currentClip.filePath, currentClip.sourceStart, this.currentTime)) {
                    ClipTimeData pair = new ClipTimeData();
                    pair.strFilePath = currentClip.filePath;
                    pair.lTimeDiff = currentClip.sourceStart;

                    params.add(pair);
                }
            }
        } else {
            // Clips whose nearest cached frame lies outside tolerance are still requested.
            for (int i = 0; i < pendingClips.size(); i++) {
                if (FrameBitmapCache.getInstance().isMissing(pendingClips.get(i).strFilePath, pendingClips.get(i).lTimeDiff, this.currentTime))
                    params.add(pendingClips.get(i));
            }
        }

        // Request frames only if we need to (this is in case all visible ranges
        // have cache hits).
        if (!params.isEmpty())
            FrameControl.getInstance().getFrameAsyncEx(params, this.frameWidth, this.frameHeight, this, this.usePending);
    }

    /**
     * Asks for the frame at time 0 of the clip's audioPath at once, with no cache check and no
     * throttle.
     */
    public void requestFrame(ClipInfo clipInfo) {
        if (clipInfo == null)
            return;

        List<ClipTimeData> clips = new ArrayList();
        ClipTimeData clip = new ClipTimeData();
        clip.strFilePath = clipInfo.audioPath;
        clip.lTimeDiff = 0L;
        clips.add(clip);

        if (!clips.isEmpty())
            FrameControl.getInstance().getFrameAsyncEx(clips, this.frameWidth, this.frameHeight, this, this.usePending);
    }

    public FrameLoader attachView(View view, boolean usePending) {
        return this;
    }

    /**
     * Carries a delivered frame and its key through Message.obj to WorkerHandler.
     */
    class FrameResult {
        Bitmap frame;
        ClipTimeData clip;

        FrameResult() {
        }
    }
}
