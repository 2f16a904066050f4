/*
 * Fragment hosting a horizontally scrolling keyframe timeline for one clip, fed either by a
 * MediaData item through setMediaData or by a picture-in-picture sticker through setSticker.
 * Either setter builds a single ClipInfo, starts loading its thumbnail, hands it to the slide view
 * at key 0 and applies keyframes chosen by mode. Scrolling the timeline seeks the player while it
 * is paused, and preview progress during playback is posted to a main-looper handler. Times on the
 * timeline are relative to startTime, which the setters store and which scrollToTime subtracts and
 * onPositionChanged adds back.
 */
package com.media.editor.material;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.KeyFramesVideoSlideView;
import com.media.editor.view.frameslide.VisualEffectVideoSlideView;
import com.media.editor.widget.SlowScrollView;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.TreeMap;

public class FrameSlideFragment extends Fragment implements TouchListener {
    /**
     * Parent folder for the per-clip cache folders made in setMediaData; if it is still null then,
     * the path starts with "null/".
     */
    public static String cacheDir; //缓存文件夹
    ClipInfo currentItem = null;
    Context context;
    SlideHorizontalScrollView scrollView;
    KeyFramesVideoSlideView slideView;
    TimeListener timeListener;
    /**
     * Keyframe map used in modes 2, 3 and 4; mode 1 reads keyframes from mediaData instead.
     */
    TreeMap<Long, ?> timeline;
    private MediaData mediaData = null;
    private PIPVideoSticker sticker = null;
    /**
     * Picks the keyframe source in applyKeyFrames: 1 and 2 use mediaData's begin time, 3 and 4 use
     * the sticker's play offset, and 0 only installs the change callback.
     */
    private int mode = 0;
    /**
     * Receives preview progress messages on the main thread; each carries what 10001 and the time
     * as a Long in obj.
     */
    Handler handler = new SeekMessageHandler(this, Looper.getMainLooper());
    /**
     * Timeline origin in player time, stored by both setters.
     */
    private long startTime;
    private SlowScrollView.ScrollStateListener scrollStateListener;

    /**
     * Returns the playhead time from the slide view's data controller, or -1 before onViewCreated
     * has set the view.
     */
    public long getSlideDuration() {
        if (slideView == null) return -1;

        long duration = this.slideView.getDataController().getPlayheadTime();
        return duration;
    }

    public void setTimeListener(TimeListener listener) {
        this.timeListener = listener;
    }

    public void refreshView() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    /**
     * Needs the data for the current mode: 1 needs mediaData, 2 needs mediaData and timeline, 3
     * and 4 need sticker. The callback is installed in every mode, including 0.
     */
    public void applyKeyFrames() {
        if (mode == 1) {
            slideView.setKeyFrames(mediaData.qhlut.mapKeyFrameDatas, mediaData.beginTime);
        } else if (mode == 2) {
            slideView.setKeyFrames(timeline, mediaData.beginTime);
        } else if (mode == 3 || mode == 4) {
            slideView.setKeyFrames(timeline, sticker.getPlayOffsetTime());
        }

        slideView.setKeyFrameChangeCallback(new TimeChangeListener(this));
    }

    /**
     * Converts an absolute player time to a scroll offset by subtracting startTime; e.g. startTime
     * 2000 and time 3500 scroll to the pixel width of 1500. Negative times are ignored.
     */
    public void scrollToTime(long time) {
        if (time < 0) return;
        if (this.slideView != null) {
            long position = this.slideView.getDataController().durationToPixelsExact(time - startTime);
            scrollView.scrollTo((int) position, 0);
        }
    }

    /**
     * Like scrollToTime, but the time is taken as already relative to the timeline start.
     */
    public void scrollToTimeOffset(long time) {
        if (time < 0) return;
        if (this.slideView != null) {
            long position = this.slideView.getDataController().durationToPixelsExact(time);
            scrollView.scrollTo((int) position, 0);
        }
    }

    public void scrollToX(int x) {
        if (this.slideView != null) {
            scrollView.scrollTo(x, 0);
        }
    }

    /**
     * Sets the slide view width to the scroll view's measured width plus padding, e.g. 1080 plus
     * 200 gives 1280, then requests layout so the new width is applied.
     */
    public void setWidthWithPadding(int padding) {
        // 设置宽度,需多加宽度
        this.slideView.getLayoutParams().width = padding + scrollView.getMeasuredWidth();
        if (slideView != null) {
            slideView.requestLayout();
        }
    }

    /**
     * Returns the time the slide view snaps to at pixel x; needs onViewCreated to have run.
     */
    public long getTimeAt(int x) {
        long time = this.slideView.getSnappedTime(x);
        return time;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_keyframes_axis, container, false);
        View slidepanel = rootView.findViewById(R.id.slidepanel);
        if (slidepanel != null) {
            // Measures the panel with no size limits straight after inflation, before any layout
            // pass.
            measureView(slidepanel);
        }
        // Falls back to the application context when setContext was not called before the view was
        // created.
        if (context == null) {
            this.context = MediaApplication.getAppContext();
        }

        return rootView;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void invalidateSlide() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    public void onPreviewUpdateProgress(int what, long time) {
        // Progress is forwarded only while playing; the time is boxed into msg.obj and posted to
        // the main-looper handler, so it is handled on the main thread whatever thread calls this.
        if (PlayerLayoutControler.getInstance().isPlaying()) {

            Message msg = new Message();
            msg.obj = time;
            msg.what = 10001;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger2.i("Slide ", "Fragment_FrameSlide  onViewCreated");

        // The layout must hold a SlideHorizontalScrollView with id slidepanel and a
        // KeyFramesVideoSlideView with id slideview, or the casts and calls here fail.
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (KeyFramesVideoSlideView) view.findViewById(R.id.slideview);
        slideView.setScrollView(scrollView);

        slideView.setFragment(this);
        slideView.refreshEffects();

        // The slide view acts as its own click listener.
        slideView.setOnClickListener(slideView);
        // 滑动监听
        scrollView.setSlideView(slideView);
        // Registers this fragment for position and touch callbacks, which drive onPositionChanged.
        scrollView.setTouchListener(this);
        // The listener reaches the scroll view only if setScrollStateListener was called before
        // this point.
        if (scrollStateListener != null)
            scrollView.setScrollViewStateChange(scrollStateListener);

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new TimelineLayoutListener(this));
        // 先回到start
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);

    }

    /**
     * Measures v with no size limits and returns its width and height, in that order.
     */
    public int[] measureView(View v) {
        int[] result = new int[2];
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        result[0] = v.getMeasuredWidth();
        result[1] = v.getMeasuredHeight();

        return result;
    }

    @Override
    public void onPositionChanged(int velocityX, int lastScrollX, int destX) {
        if (slideView != null && (mediaData != null || sticker != null)) {
            long time;
            long duration = slideView.getDataController().getPlayheadTime();
            if (!PlayerLayoutControler.getInstance().isPlaying()) {
                time = Math.max(startTime, startTime + duration - 80);
                PlayerLayoutControler.getInstance().seekTo(time);
            }
        }
    }

    @Override
    public void onTouchDown(MotionEvent ev) {

    }

    @Override
    public void onTouchUp(MotionEvent ev) {

    }

    @Override
    public void onTouchMove(MotionEvent ev) {

    }

    /**
     * Builds a ClipInfo from the sticker spanning its play offset to offset plus duration, with
     * crop bounds equal to those ends; a null sticker leaves all state unchanged.
     */
    public void setSticker(PIPVideoSticker sticker, int stickerMode, TreeMap<Long, ?> treeMap) {
        if (sticker == null) return;
        this.sticker = sticker;
        this.timeline = treeMap;
        this.mode = stickerMode;
        this.startTime = sticker.getStartTime();
        ClipInfo info = new ClipInfo();
        info.isImage = sticker.isPic();
        info.index = 0;
        info.height = sticker.getHeight();
        info.width = sticker.getWidth();
        info.frameHeight = info.height;
        info.frameWidth = info.width;
        info.path = info.audioPath = sticker.getPath();
        info.beginTime = sticker.getPlayOffsetTime();
        info.endTime = sticker.getPlayOffsetTime() + sticker.getDuration();

        info.prevStartTime = info.beginTime;
        info.prevEndTime = info.endTime;
        info.cropStartTime = info.prevStartTime;
        info.cropEndTime = info.prevEndTime;

        info.imagePath = sticker.getPath();
        // Thumbnail height is 250 with width scaled by aspect, e.g. a 1920 by 1080 source gives
        // 1920*250/1080 = 444 after integer division; a zero height gives 175 by 175.
        int width = 175;
        int height = 250;
        if (info.height != 0) {
            width = info.width * height / info.height;
        } else {
            height = 175;
        }
        info.width = width;
        info.height = height;
        ImageLoader.loadBitmap(context, sticker.isPic()
            ? sticker.getPath() : info.path, new FrameBitmapCallback(this, info));
        currentItem = info;

        // The clip is the only entry, at key 0.
        TreeMap<Integer, ClipInfo> slideMap = new TreeMap<Integer, ClipInfo>();
        slideMap.put(0, currentItem);

        scrollToX(0);

        VisualEffectVideoSlideView slideView = this.slideView;
        // Before onViewCreated the view is null, so the clip is only kept in currentItem and
        // nothing is loaded into a view.
        if (slideView != null) {
            slideView.loadEffects(slideMap);
            applyKeyFrames();
            this.slideView.notifyFragmentScale();
            this.slideView.invalidate();
        }
    }

    /**
     * Builds a ClipInfo from a MediaData item, where type 1 marks an image and the crop bounds
     * come from the item's own crop times rather than its begin and end. A null item leaves all
     * state unchanged.
     */
    public void setMediaData(MediaData item, long startTime, int mode, TreeMap<Long, ?> timeline) {
        if (item == null) return;
        this.timeline = timeline;
        this.mode = mode;
        this.mediaData = item;
        this.startTime = startTime;
        String path;
        ClipInfo info = new ClipInfo();
        info.isImage = (item.type == 1);
        info.index = 0;
        info.height = item.frame_height;
        info.width = item.frame_width;
        info.frameHeight = info.height;
        info.frameWidth = info.width;
        info.path = path = item.path;
        info.beginTime = item.beginTime;
        info.endTime = item.endTime;

        info.prevStartTime = info.beginTime;
        info.prevEndTime = info.endTime;
        info.cropStartTime = item.beginCropTime;
        info.cropEndTime = item.endCropTime;

        info.imagePath = path;
        // The folder name is a hash of the path and the current time, so calls at different times
        // give different folders.
        info.cachePath = cacheDir + "/" + HashUtil.hash(item.path + System.currentTimeMillis());
        info.effectFilters = item.mlstEffect;
        File mFile = new File(info.cachePath);
        // A new folder is created; if the name already exists, a second name is stored in
        // cachePath and the existing folder is handed to FileLoaderThread.
        if (!mFile.exists()) {
            mFile.mkdir();
        } else {
            info.cachePath = cacheDir + "/" + HashUtil.hash(item.path + System.currentTimeMillis() + System.currentTimeMillis());
            new FileLoaderThread(this).setFile(mFile).start();
        }
        // Same thumbnail sizing as setSticker: height 250 with width scaled by aspect, or 175 by
        // 175 when the height is 0.
        int height = 250;
        int width = 175;
        if (info.height != 0) {
            width = info.width * height / info.height;
        } else {
            height = 175;
        }
        info.width = width;
        info.height = height;
        ImageLoader.loadBitmap(context, info.path, new MediaFrameBitmapCallback(this, info));
        currentItem = info;

        TreeMap<Integer, ClipInfo> slideMap = new TreeMap<Integer, ClipInfo>();
        slideMap.put(0, currentItem);

        scrollToX(0);

        VisualEffectVideoSlideView slideView = this.slideView;
        if (slideView != null) {
            slideView.loadEffects(slideMap);
            applyKeyFrames();
            this.slideView.notifyFragmentScale();
            this.slideView.invalidate();
        }
    }

    /**
     * Deletes the direct children of parent but keeps parent itself; child folders that are not
     * empty remain, since File.delete cannot remove them.
     */
    public static void deleteFiles(File parent) {
        if (parent == null || !parent.exists()) {
            return;
        }
        String[] list = parent.list();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File file = new File(parent, list[i]);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // 此处不删除文件夹
    }

    /**
     * Callback for timeline time changes, registered through setTimeListener.
     */
    public interface TimeListener {
        void onTimeChanged(long time);
    }

    /**
     * Takes effect only if called before onViewCreated, the one place that passes the listener on
     * to the scroll view.
     */
    public void setScrollStateListener(SlowScrollView.ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }
}
