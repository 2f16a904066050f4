/*
 * Draws a strip of video-frame thumbnails and effect ranges inside a parent horizontal scroll
 * view, converting between scroll pixels and timeline milliseconds through its
 * SplitFrameSlideTrack. The scroll view reports each move to onPositionChanged, which stores
 * firstVisible, moves the playhead and updates viewWidth; drawing skips frames outside that
 * window. loadFrames builds segments, and unlocked clips get bitmaps from the loader set in
 * bindFrameSource, so that call must come first. canTrimBy, canMoveBy and clampScrollOffset bound
 * changes to a selDuration-ms selection by the timeline edges and a 1000 ms margin. viewWidth and
 * videoFrameHeight are static and shared.
 */
package com.media.editor.simpleEdit.split;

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
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.fragment.FrameSlideState;
import com.media.editor.fragment.ZoomController;
import com.media.editor.util.DensityUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.view.frameslide.ClipItem;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.FrameSlideTimeline;
import com.media.editor.view.frameslide.IndexRange;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.TreeMap;

public class SplitVideoSlideView extends LinearLayout implements TouchListener,
        View.OnClickListener {


    /**
     * Frame strip height in dp; getFrameHeight converts it with the display density.
     */
    public static int FRAME_HEIGHT_DP = 48;

    /**
     * Pixel height cache, 0 meaning not yet computed; constructors reset it so the next draw
     * recomputes.
     */
    private static int videoFrameHeight = 0;

    public static final long FRAME_DURATION_MS = 40;

    /**
     * Visible width in px, shared by all instances. GlobalLayoutListener and bindFrameSource fill
     * it only while it is 0, and onPositionChanged overwrites it on every scroll report.
     */
    public static int viewWidth = 0;
    /**
     * Scroll x in px of the left visible edge, as last given to onPositionChanged.
     */
    private int firstVisible = 0;
    SplitFrameSlideTrack dataController;
    private SplitAxisFragment slideFrame;
    private int leftOffset;

    private SplitAxisFrameLoader frameSource;

    public long scrollToTime;


    /**
     * Main-thread handler for the delayed pointer-up sync and the follow-up setScrollX in
     * scrollToTime.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private final float density = getContext().getResources()
            .getDisplayMetrics().density;

    private float touchDownX;

    public int getFirstVisible() {
        return firstVisible;
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 61dp, the same width seekToTime and loadFrames subtract twice from viewWidth; used when
     * locating item rects.
     */
    private int handleWidthPx = Tools.dp2px(MediaApplication.getAppContext(), 61f);

    private int downFrameIndex = 0;// 长按下的帧

    private Rect tempRect = new Rect();

    private int selectedEffectIndex = -1; // 选中状态的特效下标

    /**
     * Selection length in ms, taken from the lVideoOffset given to seekToTime or loadFrames; the
     * trim and move checks measure against it.
     */
    private long selDuration = 0;

    public long getSelDuration() {
        return selDuration;
    }

    /**
     * Gates onSlideStart: cleared on the first ACTION_DOWN with a listener, and later downs report
     * nothing until it is set true again.
     */
    boolean touchIdle = true;

    long startOffset = 0;

    boolean showFrames = false;

    OnSplitScrollListener onSplitScrollListener;

    SlideHorizontalScrollView parentScrollView;

    public SlideHorizontalScrollView getSlideHorizontalScrollView() {
        return parentScrollView;
    }

    /**
     * Each constructor resets the shared frame height, loads the shared frame resources and
     * creates a pinned, disabled track.
     */
    public SplitVideoSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoFrameHeight = 0;
        FrameSlideResources.loadResources(context);
        dataController = new SplitFrameSlideTrack(context);
        dataController.pin();
        dataController.setEnabled(false);
    }

    public FrameSlideTimeline getDataController() {
        return dataController;
    }

    public SplitVideoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor none of this runs, leaving dataController null; onDraw returns
        // early there.
        if (!isInEditMode()) {
            videoFrameHeight = 0;
            FrameSlideResources.loadResources(context);
            dataController = new SplitFrameSlideTrack(context);
            dataController.pin();
            dataController.setEnabled(false);
        }
    }

    public SplitVideoSlideView(Context context) {
        super(context);
        videoFrameHeight = 0;
        FrameSlideResources.loadResources(context);
        dataController = new SplitFrameSlideTrack(context);
        dataController.pin();
        dataController.setEnabled(false);
    }

    /**
     * Example: density 3 gives 48 * 3 = 144 px, cached until a constructor resets it.
     */
    private int getFrameHeight() {
        if (videoFrameHeight > 0)
            return videoFrameHeight;
        videoFrameHeight = (int) (SplitVideoSlideView.FRAME_HEIGHT_DP * density);
        return videoFrameHeight;
    }

    public static int getVideoFrameHeight() {
        return videoFrameHeight;
    }


    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;


        int height = getFrameHeight();
        // Sets the time base width to the frame height; refreshFrames notifies the slide frame
        // only once this width is non-zero.
        dataController.timeBase.setWidth(height);

        paint.setColor(Color.rgb(0x1a, 0x1a, 0x1a));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if (FrameSlideFragment.ignoreResume) {
            paint.setTextSize(30);
        } else {
            paint.setTextSize(24);
        }

        drawFrames(canvas);


    }

    /**
     * For each segment, draws its frame items, then one filled rectangle per effect filter of the
     * clip at segment.fromIndex, placed in time relative to that clip's beginTime. The selection
     * outline is drawn last, over all segments.
     */
    private void drawFrames(Canvas canvas) {
        Rect effectSelectRect = null;
        for (int i = 0; i < dataController.getSegments().size(); i++) {
            FrameSlideState segment = dataController.getSegments().get(i); //where i is the index of the segment
            if (segment == null)
                continue;
            Rect segRect = dataController.getSegmentRect(segment.fromIndex, leftOffset);
            canvas.save();
            if (segment.frameViews != null) {
                for (int j = 0; j < segment.frameViews.size(); j++) {
                    // start holds the segment index and end the item index inside it; getItem and
                    // getItemRectAt address items by this pair.
                    IndexRange range = new IndexRange();
                    range.end = j;
                    range.start = i;
                    drawFrame(canvas, segment.frameViews.get(j), range);
                }
            }

            // 绘制特效区
            ClipInfo frame = dataController.getFrames().get(segment.fromIndex);
            if (frame != null && frame.effectFilters != null) {
                for (int k = 0; k < frame.effectFilters.size(); k++) {
                    QhEffectFilter filter = frame.effectFilters.get(k);
                    if (filter != null) {
                        paint.setColor(filter.color);
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.FILL);

                        if (segRect != null) {
                            Rect effectRect = new Rect(segRect);
                            // Offset of the filter inside its clip, e.g. a filter at 1500 ms in a
                            // clip starting at 1000 ms gives 500; a filter starting before the
                            // clip is clamped to 0.
                            long bT = filter.beginTime - frame.beginTime;
                            if (bT < 0) bT = 0;
                            effectRect.left = (int) dataController.toScreenX(bT);
                            long eT = filter.endTime;
                            // endTime -1 marks an open effect: eT - frame.beginTime then equals
                            // the playhead time, so the right edge sits at the playhead.
                            if (eT == -1) {
                                eT = frame.beginTime + getDataController().getPlayheadTime();
                            }
                            effectRect.right = (int) dataController.toScreenX(eT - frame.beginTime);
                            canvas.drawRect(effectRect, paint);

                            // Grown by 2dp sideways and 1dp vertically after the fill is drawn, so
                            // only the selection outline uses the larger rect.
                            effectRect.left -= 2 * density;
                            effectRect.right += 2 * density;
                            effectRect.top -= 1 * density;
                            effectRect.bottom += 1 * density;
                            // Only the filter at selectedEffectIndex keeps its rect; if several
                            // segments match, the last one drawn wins.
                            if (selectedEffectIndex == k) {
                                effectSelectRect = new Rect(effectRect);
                            }
                        }

                    }
                }
            }

            canvas.restore();
        }

        // 绘制选择效果区域
        if (effectSelectRect != null) {
            FrameSlideResources.mainMusicCutPatch.draw(canvas, effectSelectRect);
        }
    }

    /**
     * Draws one frame item into its rect, skipping items with no rect or lying wholly outside
     * firstVisible to firstVisible + viewWidth.
     */
    private void drawFrame(Canvas canvas, ClipItem item, IndexRange range) {

        Rect dst = new Rect(0, 0, 0, 0);
        Rect thit = dataController.getItemRectAt(range, leftOffset, handleWidthPx);
        if (thit == null)
            return;

        ClipInfo frame = dataController.getFrame(item.segmentIndex);

        Bitmap frameBack = getFrameBitmap(range, frame, true);
        // Falls back to the clip's own thumbnail when the fetched bitmap is null or recycled.
        if (frameBack == null || frameBack.isRecycled()) {
            if (frame.thumbnail != null && !frame.thumbnail.isRecycled()) {
                frameBack = frame.thumbnail;
            }
        }


        // E.g. with firstVisible 300 and viewWidth 1080, an item spanning 100..250 or starting at
        // 1400 is not drawn.
        if (thit.right < firstVisible) {
            return;
        }
        if (thit.left > firstVisible + viewWidth) {
            return;
        }

        if (frameBack != null && !frameBack.isRecycled()) {

            dst.right = frameBack.getWidth();
            dst.bottom = frameBack.getHeight();

            // A zero-width rect is widened to one dp's worth of pixels so something is drawn.
            if (thit.left == thit.right)
                thit.right = (int) (thit.left + density);

            tempRect.left = thit.left;
            tempRect.right = thit.right;
            tempRect.top = thit.top;
            tempRect.bottom = thit.bottom;


            canvas.save();
            // For a square target the source is cropped to its centred square, e.g. 1280x720 gives
            // dst left 280 and right 1000.
            if (thit.width() == thit.height()) {
                if (dst.width() > dst.height()) {
                    dst.left = dst.centerX() - dst.height() / 2;
                    dst.right = dst.left + dst.height();
                } else {
                    dst.top = dst.centerY() - dst.width() / 2;
                    dst.bottom = dst.top + dst.width();
                }
            } else {
                // For a non-square target the canvas is clipped to the item, then a square of the
                // item's height is drawn from its left edge; a 40 px wide, 144 px high item shows
                // the left 40 px of the thumbnail.
                canvas.clipRect(thit.left, thit.top, thit.right, thit.bottom);//仅截取矩形区域

                thit.right = thit.left + thit.height();
                if (dst.width() > dst.height()) {
                    dst.left = dst.centerX() - dst.height() / 2;
                    dst.right = dst.left + dst.height();
                } else {
                    dst.top = dst.centerY() - dst.width() / 2;
                    dst.bottom = dst.top + dst.width();
                }
            }

            canvas.drawBitmap(frameBack, dst, thit, paint);
            canvas.restore();
        }
    }

    /**
     * Uses a locked clip's live thumbnail when present. Otherwise it asks the loader for the frame
     * at the item's file path and source start, passing the duration cast to int and blockWait. A
     * null range, or a null or recycled result, gives the shared background icon.
     */
    public Bitmap getFrameBitmap(IndexRange range, ClipInfo frame, boolean blockWait) {
        Bitmap frameBack = null;
        if (range != null) {
            if (frame != null && frame.locked && frame.thumbnail != null && !frame.thumbnail.isRecycled()) {
                frameBack = frame.thumbnail;
            } else {
                int offset = (int) dataController.getItem(range.start, range.end).duration;
                frameBack = frameSource.getFrame(dataController.getItem(range.start, range.end).filePath, dataController.getItem(range.start, range.end).sourceStart, offset, false, blockWait);
            }
        }
        if (frameBack == null || frameBack.isRecycled()) {
            frameBack = FrameSlideResources.viewBkIcon;
        }
        return frameBack;
    }


    /**
     * Posted by onTouchDown 200 ms after the last pointer lifts.
     */
    Runnable pointerUpRunnable = new ScrollSyncRunnable(this);

    public void setOnSplitScrollListener(OnSplitScrollListener l) {
        this.onSplitScrollListener = l;
    }


    public void setParentScrollView(SlideHorizontalScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setSlideFrame(SplitAxisFragment slideFrame) {
        this.slideFrame = slideFrame;
    }

    /**
     * On ACTION_DOWN records the touch x and, if the player state is STARTED, calls
     * dealStartPause. It never intercepts on its own and leaves the decision to LinearLayout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = ev.getX();

                if (PlayerLayoutControler.getInstance().getCurState()
                        == PlayerLayoutControler.PLAY_STATE.STARTED) {
                    PlayerLayoutControler.getInstance().dealStartPause();
                }
                Logger2.d("666", "onInterceptTouchEvent down");
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;


            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // A second pointer down records the total frame count, and a move records the x. The first
        // down, when a listener is set and touchIdle holds, reports the playhead time as the slide
        // start and stamps the time.
        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                downFrameIndex = dataController.getTotalFrameCount();
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_MOVE:
                this.lastMoveX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                Logger2.d("666", "onTouchEvent down");


                if (onSplitScrollListener != null && touchIdle) {
                    touchIdle = false;
                    startOffset = dataController.getPlayheadTime();
                    onSplitScrollListener.onSlideStart(startOffset);
                    touchDownTimeMillis = System.currentTimeMillis();
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * Left handle: refused when the playhead is at or before 0, or when the shift exceeds
     * selDuration - 1000 ms, e.g. 4200 ms against selDuration 5000 gives 4200 > 4000. Right
     * handle: refused when the selection end already lies past the timeline length, or when it
     * would shrink by more than selDuration - 1000.
     */
    public boolean canTrimBy(boolean bLeft, int offset) {
        long lTimeBegin = getDataController().getPlayheadTime();

        long lTimeDiff = getDataController().pixelsToTime(offset);
        Logger2.i("trace02", "SplitVideoSlideView-SplitVideoSlideView-bLeft->" + bLeft + "-diffPos->" + offset + "-lTimeBegin->" + lTimeBegin + "-lTimeDiff->" + lTimeDiff + "-getSelDuration()->" + getSelDuration());
        if (bLeft) {
            if (lTimeBegin <= 0 || lTimeDiff > getSelDuration() - 1000) {

                return false;
            }
        } else {
            if (lTimeBegin + getSelDuration() > getDataController().getTimelineLength()) {

                return false;
            }
            if (-lTimeDiff > getSelDuration() - 1000) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same bounds for moving the whole selection, but the left test uses the new start: playhead
     * 500 ms and shift -800 ms gives -300 < 0, so the move is refused. The right test checks the
     * end after the shift.
     */
    public boolean canMoveBy(boolean bLeft, int offset) {
        long lTimeBegin = getDataController().getPlayheadTime();

        long lTimeDiff = getDataController().pixelsToTime(offset);
        Logger2.i("trace02", "SplitVideoSlideView-SplitVideoSlideView-bLeft->" + bLeft + "-diffPos->" + offset + "-lTimeBegin->" + lTimeBegin + "-lTimeDiff->" + lTimeDiff + "-getSelDuration()->" + getSelDuration());
        if (bLeft) {
            if (lTimeBegin + lTimeDiff < 0) {

                return false;
            }
            if (lTimeDiff > getSelDuration() - 1000) {

                return false;
            }
        } else {
            if (lTimeBegin + getSelDuration() + lTimeDiff > getDataController().getTimelineLength()) {

                return false;
            }
            if (-lTimeDiff > getSelDuration() - 1000) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clamps instead of refusing and returns the shift in px. Left: playhead 500 with shift -800
     * becomes -500. Right: playhead 2000, selDuration 3000, timeline 6000 and shift 1500 give 6500
     * > 6000, so the shift becomes 1000. Shrinking past selDuration - 1000 is capped at that
     * margin.
     */
    public int clampScrollOffset(boolean bLeft, int offset) {
        long lTimeBegin = getDataController().getPlayheadTime();

        long lTimeDiff = getDataController().pixelsToTime(offset);

        if (bLeft) {
            if (lTimeBegin + lTimeDiff < 0) {
                lTimeDiff = -lTimeBegin;
            } else if (lTimeDiff > getSelDuration() - 1000) {
                lTimeDiff = getSelDuration() - 1000;
            }
        } else {
            if (lTimeBegin + getSelDuration() + lTimeDiff > getDataController().getTimelineLength()) {
                lTimeDiff = getDataController().getTimelineLength() - (lTimeBegin + getSelDuration());

            } else if (-lTimeDiff > getSelDuration() - 1000) {
                lTimeDiff = 1000 - getSelDuration();
            }
        }
        return (int) getDataController().durationToPixels(lTimeDiff);
    }

    /**
     * Acts only when a single pointer lifts. A pending sync is removed before reposting, so rapid
     * lifts yield one run 200 ms after the last; nothing is posted while the parent scroll view is
     * disabled.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        if (event.getPointerCount() == 1 && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            Logger2.d("666", "onPointerUp");
            handler.removeCallbacks(pointerUpRunnable);
            if (parentScrollView.isEnabled()) {
                handler.postDelayed(pointerUpRunnable, 200);
            }
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {

    }

    @Override
    public void onTouchUp(MotionEvent event) {

    }

    public boolean scrollTo(int offset) {
        parentScrollView.smoothScrollTo(offset, 0);
        return true;
    }

    long touchDownTimeMillis = 0;
    float lastMoveX = 0;

    @Override
    public void onClick(View v) {

    }


    /**
     * Updates the time base with lVideoOffset and a width of viewWidth minus two 61dp handles,
     * e.g. 1080 - 2 * 183 = 714 px at density 3. It then refreshes the track, reports the seek
     * width and stores lVideoOffset as selDuration.
     */
    public void seekToTime(long lVideoOffset) {

        dataController.timeBase.updateFromPlayback(lVideoOffset,
                viewWidth - DensityUtils.dipToPx(getContext(), 61f) * 2, -1);

        dataController.refresh(true);


        notifySlideFrame();

        this.selDuration = lVideoOffset;

    }

    public void refreshFrames() {
        // Resets zoom; the slide frame is notified only after onDraw has set a non-zero time base
        // width.
        ZoomController controller = dataController.timeBase;
        if (controller != null) {
            controller.reset();


            int width = dataController.timeBase.getWidth();

            if (width != 0) {
                notifySlideFrame();
            }
        }
    }

    public static long getPlayOffset() {

        return FrameSlideTimeline.cachedDuration;
    }


    /**
     * Like seekToTime, but rebuilds segments from cutVideoFrames instead of refreshing the
     * existing ones.
     */
    public void loadFrames(TreeMap<Integer, ClipInfo> cutVideoFrames,
                           long lVideoOffset) {

        dataController.timeBase.updateFromPlayback(lVideoOffset,
                viewWidth - DensityUtils.dipToPx(getContext(), 61f) * 2, -1);

        dataController.rebuildSegments(this, cutVideoFrames, true);

        notifySlideFrame();

        this.selDuration = lVideoOffset;

    }

    /**
     * Sets track height and loader. viewWidth falls back to the screen width when 0, and
     * GlobalLayoutListener then keeps it, since that listener only fills 0.
     */
    public void bindFrameSource(Context context, boolean needFetchFrames,
                                SplitAxisFrameLoader source) {

        showFrames = needFetchFrames;

        dataController.setTrackHeight(getFrameHeight());

        this.frameSource = source;

        if (showFrames) {
            this.frameSource.setViewAndSize(this, getFrameHeight());
        }


        if (viewWidth == 0)
            viewWidth = dataController.getScreenWidth();

    }

    /**
     * Reports computeSeekTime, cast to int, as the slide width; does nothing until setSlideFrame
     * is called.
     */
    public void notifySlideFrame() {
        if (slideFrame != null) {
            slideFrame.updateSlideWidth((int) dataController.computeSeekTime());
        }
    }

    /**
     * Negative times are ignored. isPull jumps to the pixel offset at once and sets it again 8 ms
     * later through SetScrollXRunnable; otherwise the parent smooth-scrolls.
     */
    public void scrollToTime(long lTimer, boolean isPull) {
        if (lTimer < 0) return;
        long timerOffset = getDataController().durationToPixelsExact(lTimer);
        Logger2.d("trace667", "aaaaalOffset=" + timerOffset);
        Logger2.d("trace667", "dLengthTimeRate=" + getDataController().pixelsPerMs);
        Logger2.i("trace02", "Fragment_SplitFrame-test_b-scrollToTime--lTimer->" + lTimer + "-lOffset->" + timerOffset);
        if (isPull) {
            handler.postDelayed(new SetScrollXRunnable(this, timerOffset), 8);
            parentScrollView.setScrollX((int) timerOffset);
        } else {
            parentScrollView.smoothScrollTo((int) timerOffset, 0);
        }
    }


    /**
     * Records lTimer, smooth-scrolls to its exact pixel offset and passes both to resetPosition;
     * mScrollX is only logged. parentScrollView must be a SplitHorizontalScrollView, or the cast
     * throws ClassCastException.
     */
    public void resetScrollToTime(long lTimer, long mScrollX) {

        if (lTimer < 0) return;
        this.scrollToTime = lTimer;
        long lOffset = getDataController().durationToPixelsExact(lTimer);
        Logger2.i("trace02", "Fragment_SplitFrame-test_b-resetScrollToTime--lTimer->" + lTimer + "-lOffset->" + lOffset + "-" +
                "mScrollX->" + mScrollX);

        parentScrollView.smoothScrollTo((int) lOffset, 0);
        ((SplitHorizontalScrollView) this.parentScrollView).resetPosition(lTimer, lOffset);

    }

    public long getScrollOffsetForTime(long testTime) {
        long lOffset = getDataController().durationToPixelsExact(testTime);
        Logger2.i("trace02", "Fragment_SplitFrame-test_b-getScrollToTimeX--testTime->" + testTime + "-lOffset->" + lOffset);
        return lOffset;
    }

    /**
     * start becomes both firstVisible and the track's playhead position in px, and viewWidth2
     * replaces the shared viewWidth; totalWidth2 is ignored. Redrawing applies the new visible
     * window.
     */
    @Override
    public void onPositionChanged(int start, int viewWidth2, int totalWidth2) {
        this.firstVisible = start;
        Logger2.d("trace667", "mFirstVisible ing=" + firstVisible);
        dataController.setPlayhead(firstVisible);

        SplitVideoSlideView.viewWidth = viewWidth2;
        dataController.setViewWidth(SplitVideoSlideView.viewWidth);

        invalidate();
    }


}
