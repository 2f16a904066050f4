/*
 * Draws a strip of video frame thumbnails inside an InterceptHorizontalScrollView and keeps a
 * SplitFrameSlideTrack timeline in step with scrolling. loadSegments and selectAt fit the timeline
 * to the visible width minus padding and report the resulting seek width to the InterceptFragment.
 * As the parent scrolls, onPositionChanged sets the playhead from the left scroll edge, redraws
 * and forwards the playhead time to the OnSplitScrollListener. scrollToTime and resetScrollToTime
 * go the other way, turning a time into a pixel offset. onDraw draws only frames that overlap the
 * visible range, each cropped to a centred square; setBitmapProvider and setParentScrollView must
 * be called first, as these paths use those fields unchecked.
 */
package com.media.editor.intercept;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideState;
import com.media.editor.simpleEdit.split.OnSplitScrollListener;
import com.media.editor.simpleEdit.split.SplitFrameSlideTrack;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.ClipItem;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.FrameSlideTimeline;
import com.media.editor.view.frameslide.IndexRange;

import java.util.TreeMap;

public class InterceptVideoSlideView extends LinearLayout implements TouchListener, View.OnClickListener {

    /**
     * Padding in dp kept free on each side: the fitted timeline width is sVisibleWidth minus twice
     * its pixel size.
     */
    public static final long PADDING_DP = 40;
    /**
     * Static, so every instance shares it. It starts at 0, is seeded from the track's screen width
     * in setBitmapProvider only while still 0, and is replaced by the reported view width on each
     * onPositionChanged.
     */
    public static int sVisibleWidth = 0;
    private static int sFrameHeight = 0;

    private InterceptFragment slideFrame;
    Handler handler = new Handler(Looper.getMainLooper());
    private final float density = getContext().getResources().getDisplayMetrics().density;
    SplitFrameSlideTrack dataController;
    private InterceptFrameCache bitmapProvider;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int framePadding = (int) (0f * density);

    private Rect drawRect = new Rect();

    private long selDuration = 0;
    /**
     * Left scroll edge in pixels from the last onPositionChanged; frames are culled against
     * firstVisible to firstVisible + sVisibleWidth.
     */
    private int firstVisible;
    public InterceptVideoSlideView(Context context) {
        super(context);
        initView(context);
    }

    public InterceptVideoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InterceptVideoSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // In the layout editor no resources or track are created, so dataController stays null;
        // onDraw checks the same flag before using it.
        if (!isInEditMode()) {
            FrameSlideResources.loadResources(context);
            dataController = new SplitFrameSlideTrack(context);
            dataController.initTimeBase();
            dataController.setEnabled(false);
        }
    }


    private int getFrameHeight() {
        if (sFrameHeight > 0) {
            return sFrameHeight;
        }
        // 按 812 的屏幕高度取 60 像素等比缩放
        sFrameHeight = (int) (60f * ScreenUtils.getScreenHeight(getContext()) / 812f);
        // For example, a 1624 px tall screen gives 60 * 1624 / 812 = 120. The result is cached in
        // a static field, so later height changes do not alter it.
        return sFrameHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    public FrameSlideTimeline getDataController() {
        return dataController;
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public long getSelDuration() {
        return selDuration;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        int frameHeight = getFrameHeight();
        // Sets the time base width to the frame height on every draw; refreshSlide notifies the
        // fragment only once this width is non-zero.
        dataController.timeBase.setWidth(frameHeight);

        paint.setColor(Color.rgb(0x1A, 0x1A, 0x1A));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        drawFrames(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Any down inside this layout, including one on a child, pauses the player if it is
            // playing; interception itself is left to the default, so children still get the
            // event.
            if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
                PlayerLayoutControler.getInstance().dealStartPause();
            }
            Logger2.d("666", "onInterceptTouchEvent down");
        }
        return super.onInterceptTouchEvent(event);
    }

    OnSplitScrollListener splitScrollListener;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger2.d("666", "onTouchEvent down");
                // touchPending limits onSlideStart to one report, since this class clears it and
                // never sets it back to true. The start time sent is the track's playhead time at
                // that moment, and the wall-clock time is recorded alongside it.
                if (splitScrollListener != null && touchPending) {
                    touchPending = false;
                    touchStartTime = dataController.getPlayheadTime();
                    splitScrollListener.onSlideStart(touchStartTime);
                    touchStartMillis = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onTouchMove(event);
                break;

            case MotionEvent.ACTION_MOVE:
                lastTouchX = event.getX();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    InterceptHorizontalScrollView scrollView;

    public void setOnSplitScrollListener(OnSplitScrollListener onSplitScroll) {
        this.splitScrollListener = onSplitScroll;
    }

    public void setParentScrollView(InterceptHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setSlideFrame(InterceptFragment slideFrame) {
        this.slideFrame = slideFrame;
    }

    public void refreshSlide() {
        if (null != dataController.timeBase) {
            dataController.timeBase.reset();
            if (dataController.timeBase.getWidth() != 0) {
                notifyFrameChanged();
            }
        }
    }

    public void selectAt(long positionTime) {
        // The fitted width leaves out PADDING_DP on both sides: with sVisibleWidth 1080 and 40 dp
        // converting to 120 px, the range spans 1080 - 240 = 840 px.
        dataController.timeBase.updateFromPlayback(positionTime, sVisibleWidth - DensityUtils.dipToPx(getContext(), PADDING_DP) * 2, -1);
        dataController.refresh(true);
        notifyFrameChanged();
        selDuration = positionTime;
    }

    public void setBitmapProvider(InterceptFrameCache bitmapProvider) {
        dataController.setTrackHeight(getFrameHeight());
        this.bitmapProvider = bitmapProvider;
        bitmapProvider.bindSlideView(this, getFrameHeight());
        // Seeds the shared width only if none is known yet; a later onPositionChanged overwrites
        // it with the real view width.
        if (0 == sVisibleWidth) {
            //获取屏幕最大宽度。
            sVisibleWidth = dataController.getScreenWidth();
        }
    }

    public void loadSegments(TreeMap<Integer, ClipInfo> clipDatas, long duration) {
        dataController.timeBase.updateFromPlayback(duration, sVisibleWidth - DensityUtils.dipToPx(getContext(), PADDING_DP) * 2, -1);
        dataController.rebuildSegments(this, clipDatas, true);
        notifyFrameChanged();
        selDuration = duration;
    }

    public long timeToOffset(long positionTime) {
        long lOffset = getDataController().durationToPixelsExact(positionTime);
        Logger2.i("wjw02", "Fragment_SplitFrame-test_b-getScrollToTimeX--testTime->" + positionTime + "-lOffset->" + lOffset);
        return lOffset;
    }

    /**
     * @param lTimer 指定滚到的时间
     */
    public void scrollToTime(long lTimer, boolean isDrag) {
        // Negative times are ignored and nothing scrolls.
        if (lTimer < 0) {
            return;
        }
        long lOffset = getDataController().durationToPixelsExact(lTimer);
        Logger2.d("maofei667", "aaaaalOffset=" + lOffset);
        Logger2.d("maofei667", "dLengthTimeRate=" + getDataController().pixelsPerMs);
        Logger2.i("wjw02", "Fragment_SplitFrame-test_b-scrollToTime--lTimer->" + lTimer + "-lOffset->" + lOffset);
        // A drag jumps at once with setScrollX and also posts a ViewScrollRunnable with the same
        // offset 8 ms later; other calls get an animated smoothScrollTo. The int cast truncates
        // offsets past Integer.MAX_VALUE.
        if (isDrag) {
            handler.postDelayed(new ViewScrollRunnable(this, lOffset), 8);
            scrollView.setScrollX((int) lOffset);
        } else {
            scrollView.smoothScrollTo((int) lOffset, 0);
        }
    }

    public long lastScrollTime;

    public void resetScrollToTime(long lTimer, long mScrollX) {
        if (lTimer < 0) {
            return;
        }
        // Records the requested time before scrolling; mScrollX is only logged.
        lastScrollTime = lTimer;
        long lOffset = getDataController().durationToPixelsExact(lTimer);

        Logger2.i("wjw02", "Fragment_SplitFrame-test_b-resetScrollToTime--lTimer->" + lTimer + "-lOffset->" + lOffset + "-mScrollX->" + mScrollX);

        scrollView.smoothScrollTo((int) lOffset, 0);
        // Follows the smooth scroll by handing the same time to the parent, which stores it and
        // runs its stop check immediately.
        scrollView.scrollToTime(lTimer);


    }

    @Override
    public void onPositionChanged(int firstVisible, int viewWidth, int totalWidth) {
        this.firstVisible = firstVisible;

        Logger2.d("maofei667", "mFirstVisible ing=" + this.firstVisible);
        // The left scroll edge becomes the playhead, so the time passed to onSlideChange is taken
        // from the track after this update.
        dataController.setPlayhead(this.firstVisible);
        // Overwrites the shared width that every instance uses for padding and culling.
        sVisibleWidth = viewWidth;
        dataController.setViewWidth(sVisibleWidth);

        invalidate();

        if (splitScrollListener != null) {
            splitScrollListener.onSlideChange(dataController.getPlayheadTime(), true);
        }
    }

    boolean touchPending = true;
    long touchStartTime = 0, touchStartMillis = 0;
    float lastTouchX = 0;
    Runnable pointerUpRunnable = new ScrollCheckRunnable(this);


    @Override
    public void onTouchDown(MotionEvent event) {
        // Despite the method name, only a single-pointer ACTION_UP acts here: any pending check is
        // cancelled and, while the scroll view is enabled, posted again 200 ms later, so several
        // lifts within that window collapse into one run.
        if (event.getPointerCount() == 1) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                Logger2.d("666", "onPointerUp");
                handler.removeCallbacks(pointerUpRunnable);
                if (scrollView.isEnabled()) {
                    handler.postDelayed(pointerUpRunnable, 200);
                }
            }
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
    }

    @Override
    public void onTouchUp(MotionEvent event) {
    }

    private void drawFrames(Canvas canvas) {
        // Each frame is addressed by an IndexRange whose start is the segment index and whose end
        // is the frame index within that segment, the form getItemRect, getItem and drawFrame
        // take.
        for (int si = 0; si < dataController.getSegments().size(); si++) {
            FrameSlideState seg = dataController.getSegments().get(si);
            if (seg == null) {
                continue;
            }
            canvas.save();
            TreeMap<Integer, ClipItem> frames = seg.frameViews;
            if (frames != null) {
                // The TreeMap is read by key j from 0 to size-1, so frames must be keyed
                // contiguously from 0; a missing key passes null to drawFrame.
                for (int j = 0; j < frames.size(); j++) {
                    IndexRange idx = new IndexRange();
                    idx.end = j;
                    idx.start = si;
                    Rect itemRect = dataController.getItemRect(idx, framePadding);
                    // Skips rects wholly outside the window: with firstVisible 500 and
                    // sVisibleWidth 840 the window ends at 1340, so a rect from 1400 to 1460 is
                    // skipped, while one from 1300 to 1360 is drawn.
                    if (itemRect.right < firstVisible ||
                            itemRect.left > firstVisible + sVisibleWidth) {
                        continue;
                    }
                    drawFrame(canvas, frames.get(j), idx);
                }
            }
            canvas.restore();
        }
    }

    private void drawFrame(Canvas canvas, ClipItem frame, IndexRange frameIndex) {
        Rect src = new Rect(0, 0, 0, 0); //这里只剪切图片，没缩放
        Rect dst = dataController.getItemRect(frameIndex, framePadding);
        if (dst == null) {
            return;
        }

        ClipInfo clip = dataController.getFrame(frame.frameIndex);
        Bitmap bmp = getBitmap(frameIndex, clip, true);
        // getBitmap already swaps a missing bitmap for the shared background icon, so this
        // thumbnail fallback applies only when that icon is itself null or recycled.
        if (bmp == null || bmp.isRecycled()) {
            if (clip.thumbnail != null && !clip.thumbnail.isRecycled()) {
                bmp = clip.thumbnail;
            }
        }

        if (dst.right < firstVisible) {
            return;
        }
        if (dst.left > firstVisible + sVisibleWidth) {
            return;
        }

        if (bmp == null || bmp.isRecycled()) {
            return;
        }

        src.right = bmp.getWidth();
        src.bottom = bmp.getHeight();

        // A zero-width rect is widened by density pixels, one dp, so a very short item still
        // shows.
        if (dst.left == dst.right) {
            dst.right = (int) (dst.left + density);
        }

        drawRect.left = dst.left;
        drawRect.right = dst.right;
        drawRect.top = dst.top;
        drawRect.bottom = dst.bottom;

        canvas.save();
        // A non-square cell is clipped and its destination made a square of the cell's height at
        // the left edge: a 90x60 cell draws a 60x60 image at its left, and a 40x60 cell draws
        // 60x60 clipped to 40 px.
        if (dst.width() != dst.height()) {
            canvas.clipRect(dst.left, dst.top, dst.right, dst.bottom);
            dst.right = dst.left + dst.height();
        }
        //居中截取正方形区域
        if (src.width() > src.height()) {
            // A 1280x720 bitmap keeps x from 280 to 1000; a 720x1280 bitmap takes the other branch
            // and keeps y from 280 to 1000.
            src.left = src.centerX() - src.height() / 2;
            src.right = src.left + src.height();
        } else {
            src.top = src.centerY() - src.width() / 2;
            src.bottom = src.top + src.width();
        }
        canvas.drawBitmap(bmp, src, dst, paint);
        canvas.restore();
    }

    public Bitmap getBitmap(IndexRange frameIndex, ClipInfo frame, boolean imgTss) {
        Bitmap bmp = null;
        if (frameIndex != null) {
            // The cache is bypassed only for a locked clip with a live thumbnail. In every other
            // case the item's file path, start time and duration, truncated to int, go to the
            // cache.
            if (frame == null || !frame.locked || frame.thumbnail == null || frame.thumbnail.isRecycled()) {
                int dur = (int) dataController.getItem(frameIndex.start, frameIndex.end).duration;
                bmp = bitmapProvider.getFrame(dataController.getItem(frameIndex.start, frameIndex.end).filePath, dataController.getItem(frameIndex.start, frameIndex.end).startTime, dur, false, imgTss);
            } else {
                bmp = frame.thumbnail;
            }
        }

        if (bmp == null || bmp.isRecycled()) {
            // Callers get the shared background icon instead of null whenever it is loaded.
            bmp = FrameSlideResources.viewBkIcon;
        }
        return bmp;
    }

    public void notifyFrameChanged() {
        if (slideFrame != null) {
            // Nothing happens before setSlideFrame is called; the track's computed seek value is
            // truncated to int and applied as the slide width.
            slideFrame.setSlideWidth((int) dataController.computeSeekTime());
        }
    }

    public boolean scrollToX(int dx) {
        scrollView.smoothScrollTo(dx, 0);
        return true;
    }

}
