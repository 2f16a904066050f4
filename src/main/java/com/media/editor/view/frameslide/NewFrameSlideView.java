package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.fragment.FrameSlideState;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideActionListener;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.widget.SlowScrollView;
import com.qihoo.vue.configs.QhTransitionClip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The clip track of the editor timeline. It draws the thumbnails of every clip laid out by its
 * FrameSlideTimeline (the data controller the time, sticker and music tracks share), keeps the
 * playhead in step with the scroll view, and turns touches into edits: a tap selects a clip, the
 * add mark or a transition mark; dragging an edge handle of the selected clip trims it; a long
 * press starts reordering. Timed work (auto-scroll, commit after an animation, reorder end, the
 * add click) goes through FrameSlideHandler messages.
 */
public class NewFrameSlideView extends LinearLayout
        implements TouchListener, View.OnClickListener, View.OnLongClickListener {
    /** Width of the visible part of the timeline, shared by every track; 0 until first measured. */
    public static int frameWidth;

    private static final int ANIM_TARGET = 100;
    private static final int MODE_TRIM = 107;

    final FrameSlideTimeline timeline;
    public FrameLoader frameLoader;
    FrameSlideFragment callback;
    private StickerSlideListener movieFrameListener;
    private SlideActionListener slideListener;
    SlideHorizontalScrollView scrollView;
    @SuppressLint("HandlerLeak")
    final Handler timerHandler = new FrameSlideHandler(this);

    private final float density = getResources().getDisplayMetrics().density;
    /** Top of the clip track in px (the guide places its scale tip from it). */
    public final int slideTop;
    private final int trackHeight;
    private final int handleWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Pointer in content coordinates, moved along with auto-scroll. */
    float scrollOffsetX;
    /** Extra trim offset added by auto-scroll while an edge is dragged at the window's border. */
    float slideOffset;
    int scrollStep = 10;
    /** Current scroll position of the scroll view. */
    int scrollBaseX;
    float touchY;
    float originX;
    float originY;
    boolean scrollingHorizontal;
    boolean scrollingSlide;
    boolean fastScrolling;
    boolean touchActive;
    boolean dragActive;
    boolean scrollDirty;
    boolean slideDragging;
    boolean pendingCommit;
    boolean reorderActive;
    boolean seekBusy;
    int currentState = ANIM_TARGET;
    int defaultState = ANIM_TARGET;
    long pendingSeek = -1;
    int pendingMode;
    FrameSlideState selectedSegment;
    int sortFromIndex = -1;
    int sortToIndex = -1;
    /** Reorder: position in the new order -> clip index. */
    final Map<Integer, Integer> transitionMap = new HashMap<>();
    int playIndex = -1;
    int playTarget = -1;
    int playStep = 1;
    int playDelay = 40;

    public boolean isSplitting;
    public boolean clipSelected;
    public boolean dragAble = true;
    /** Set once the track has been laid out with a width. */
    public boolean widthReady;

    private int mode = FrameSlideFragment.MODE_CLIP;
    private boolean locked;
    private boolean refreshing;
    private boolean topSelectMusic;
    private boolean volumeEditing;
    private boolean needSelect = true;
    private boolean needDrawAnim;
    private boolean animMode;
    private boolean drawEnabled;
    private long animEndTime;
    private int animIndex = -1;
    private boolean transitionGuidePosted;

    private float downX;
    private float downY;
    private boolean trimLeft;
    private boolean trimRight;
    private long trimEdgeTime;
    private float reorderLeft;
    private TickerThread autoScrollTask;

    private boolean zooming;
    private float lastDistance;
    private long zoomTime;

    public NewFrameSlideView(Context context) {
        this(context, null);
    }

    public NewFrameSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameSlideResources.loadResources(context);
        timeline = new FrameSlideTimeline(context);
        slideTop = (int) (40 * density);
        trackHeight = getResources().getDimensionPixelSize(R.dimen.axis_big_video);
        handleWidth = (int) (16 * density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
    }

    public FrameSlideTimeline getDataController() {
        return timeline;
    }

    /**
     * Must run before the clips are set: the timeline lays thumbnails out at the track height, and
     * the screen width stands in until the scroll view reports its own.
     */
    public void initialize() {
        timeline.setTrackHeight(trackHeight);
        if (frameLoader == null) {
            frameLoader = new FrameLoader(this, timeline, trackHeight, false);
        }
        if (frameWidth == 0) {
            frameWidth = timeline.getScreenWidth();
        }
        timeline.setViewWidth(frameWidth);
    }

    public void bindScrollView(SlideHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setCallback(FrameSlideFragment callback) {
        this.callback = callback;
    }

    public void SetMovieFrameListener(StickerSlideListener listener) {
        this.movieFrameListener = listener;
    }

    public void setSlideListener(SlideActionListener listener) {
        this.slideListener = listener;
    }

    /**
     * First load of a clip list: the zoom goes back to its starting level.
     */
    public void initClipInfos(TreeMap<Integer, ClipInfo> clips) {
        timeline.timeBase.reset();
        setClipInfos(clips);
    }

    public void setClipInfos(TreeMap<Integer, ClipInfo> clips) {
        timeline.rebuildSegments(this, clips, true);
        selectedSegment = timeline.getSegments().get(timeline.getSelectedIndex());
    }

    public void updateTransitions(TreeMap<Integer, ClipInfo> clips, List<QhTransitionClip> transitions) {
        setClipInfos(clips);
    }

    /**
     * Gives every track the width of the timeline past the visible window, and shows the
     * transition guide once there are two clips.
     */
    public void relayout() {
        int extra = (int) timeline.computeSampledEndTime(true) + getAddIconWidth();
        if (callback != null) {
            callback.setSlideExtraWidth(extra);
        }
        postTransitionGuide();
    }

    /** Drops the clips; the track is empty until clips are set again. */
    public void resetFrames() {
        timeline.setSelectedIndex(-1);
        selectedSegment = null;
        timeline.rebuildSegments(this, new TreeMap<Integer, ClipInfo>(), true);
    }

    /** Lays the current clips out again and asks the loader for their thumbnails anew. */
    public void reload() {
        timeline.refresh(true);
        invalidate();
    }

    public void loadFrame(ClipInfo clipInfo) {
        if (frameLoader != null) {
            frameLoader.requestFrame(clipInfo);
        }
    }

    public void setMode(int mode, boolean stickerSelected) {
        this.mode = mode;
        invalidate();
    }

    public void clearSelection() {
        timeline.setSelectedIndex(-1);
        selectedSegment = null;
        clipSelected = false;
        invalidate();
    }

    public void selectFrame(int index) {
        timeline.setSelectedIndex(index);
        selectedSegment = timeline.getSegments().get(index);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setTopSelectMusic(boolean top) {
        this.topSelectMusic = top;
        invalidate();
    }

    public void setVolumeEditing(boolean editing) {
        this.volumeEditing = editing;
        invalidate();
    }

    public boolean isExpanded() {
        return volumeEditing;
    }

    public void setNeedSelect(boolean needSelect) {
        this.needSelect = needSelect;
        if (!needSelect) {
            timeline.setSelectedIndex(-1);
            invalidate();
        }
    }

    public void setNeedDrawAnim(boolean needDrawAnim) {
        this.needDrawAnim = needDrawAnim;
    }

    public void setAnimMode(boolean animMode) {
        this.animMode = animMode;
    }

    /** End of the selected clip's animation, ms from the clip's start; the mark is drawn up to it. */
    public void setAnimEndTime(long animEndTime) {
        this.animEndTime = animEndTime;
        drawEnabled = true;
        invalidate();
    }

    /** Stops (or resumes) drawing the animation mark until the next end time. */
    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
        invalidate();
    }

    /** Busy while an edit animation, a drag or a reorder has not finished. */
    public boolean isProcessing() {
        return seekBusy || dragActive || reorderActive;
    }

    /**
     * Offset into the clip of the playhead, in timeline ms.
     */
    public long getSplitTime(int index) {
        long start = timeline.getSegmentEnd(index);
        if (start < 0) {
            return 0;
        }
        return timeline.getPlayheadTime() - start;
    }

    /**
     * The editor is sought to the time once the running edit animation has ended.
     */
    public void setNeedSeekTime(long times) {
        pendingSeek = times;
        pendingMode = MODE_TRIM;
        if (selectedSegment == null) {
            IndexRange slot = timeline.findSlotAtPlayhead();
            selectedSegment = slot == null ? null : timeline.getSegments().get(slot.start);
        }
        if (!seekBusy) {
            timerHandler.sendEmptyMessage(1010);
        }
    }

    public int getBoundaryBottom() {
        return slideTop + trackHeight;
    }

    public int getBoundaryCenterY() {
        return slideTop + trackHeight / 2;
    }

    public void resume() {
        invalidate();
    }

    public void suspend() {
        stopAutoScroll();
        timerHandler.removeMessages(1014);
    }

    public void release(boolean clearFrames) {
        stopAutoScroll();
        timerHandler.removeCallbacksAndMessages(null);
        if (clearFrames) {
            resetFrames();
        }
    }

    public void stopFling() {
        if (scrollView != null) {
            scrollView.smoothScrollBy(0, 0);
        }
    }

    public void animateInsert(int index, int duration) {
        startEditAnimation(index, duration);
    }

    public void animateSplit(int index, int duration) {
        startEditAnimation(index, duration);
    }

    public void animateDelete(int index, int duration, int startPx) {
        startEditAnimation(index, duration);
    }

    public void animateMoveLeft(int index, int duration) {
        startEditAnimation(index - 1, duration);
    }

    public void animateMoveRight(int index, int duration) {
        startEditAnimation(index + 1, duration);
    }

    /**
     * The clip at index fades in while currentState runs from 0 to ANIM_TARGET (1004 messages);
     * the last message clears seekBusy through 1010, which also sends a pending seek.
     */
    private void startEditAnimation(int index, int duration) {
        animIndex = index;
        seekBusy = true;
        currentState = 0;
        if (getParent() != null) {
            startAnimation(new MessageAnimation(duration, ANIM_TARGET, timerHandler));
        } else {
            // Nothing runs the animation of a detached view: its last step is sent at once.
            timerHandler.sendMessage(timerHandler.obtainMessage(1004, ANIM_TARGET, 1));
        }
    }

    /**
     * Locked frames use their own thumbnail. A null range or a missing bitmap fall back to
     * viewBkIcon.
     */
    public Bitmap getFrameBitmap(IndexRange range, ClipInfo frame, boolean delay) {
        Bitmap img = null;
        if (range != null) {
            if (frame != null && frame.locked && frame.thumbnail != null && !frame.thumbnail.isRecycled()) {
                img = frame.thumbnail;
            } else if (frameLoader != null) {
                long tolerance = timeline.pixelsToTime(trackHeight);
                img = frameLoader.getCachedFrame(timeline.getItem(range.start, range.end), tolerance, false, delay);
            }
        }
        if (img == null || img.isRecycled()) {
            img = FrameSlideResources.viewBkIcon;
        }
        return img;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthReady = w > 0;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || refreshing) {
            return;
        }
        if (reorderActive || (dragActive && sortFromIndex >= 0)) {
            drawReorder(canvas);
            return;
        }
        TreeMap<Integer, FrameSlideState> segments = timeline.getSegments();
        for (Integer key : segments.keySet()) {
            FrameSlideState segment = segments.get(key);
            if (segment == null || segment.frameViews == null) {
                continue;
            }
            paint.setAlpha(key == animIndex && currentState < defaultState ? 255 * currentState / ANIM_TARGET : 255);
            for (Integer frame : segment.frameViews.keySet()) {
                IndexRange range = new IndexRange();
                range.start = key;
                range.end = frame;
                drawFrame(canvas, range, segment.target);
            }
        }
        paint.setAlpha(255);
        drawTransitions(canvas);
        drawSelection(canvas);
        drawAnimMark(canvas);
        drawAddIcon(canvas);
    }

    /** The animation panel's span over the start of the selected clip. */
    private void drawAnimMark(Canvas canvas) {
        if (!needDrawAnim || !drawEnabled || animEndTime <= 0) {
            return;
        }
        Rect rect = timeline.getSegmentRect(timeline.getSelectedIndex(), slideTop);
        if (rect == null) {
            return;
        }
        int right = (int) Math.min(rect.right, rect.left + timeline.durationToPixels(animEndTime));
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(rect.left, rect.top, right, rect.bottom, paint);
        paint.setColor(Color.WHITE);
    }

    private void drawFrame(Canvas canvas, IndexRange range, ClipInfo clip) {
        Rect dest = timeline.getItemRect(range, slideTop);
        if (dest == null || dest.right < scrollBaseX || dest.left > scrollBaseX + frameWidth) {
            return;
        }
        Bitmap bitmap = getFrameBitmap(range, clip, true);
        if (bitmap == null) {
            return;
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A square from the middle of the frame, cut to the slot's width for the last, partial
        // thumbnail of a clip.
        int side = Math.min(src.width(), src.height());
        src.left = src.centerX() - side / 2;
        src.top = src.centerY() - side / 2;
        src.right = src.left + side;
        src.bottom = src.top + side;
        canvas.save();
        canvas.clipRect(dest);
        dest.right = dest.left + dest.height();
        canvas.drawBitmap(bitmap, src, dest, paint);
        canvas.restore();
    }

    private void drawTransitions(Canvas canvas) {
        Bitmap icon = FrameSlideResources.transitionIcon;
        if (icon == null) {
            return;
        }
        for (int i = 1; i < timeline.getSegments().size(); i++) {
            Rect rect = getTransitionRect(i);
            if (rect != null) {
                canvas.drawBitmap(icon, null, rect, paint);
            }
        }
    }

    private void drawSelection(Canvas canvas) {
        if (mode != FrameSlideFragment.MODE_CLIP || !needSelect) {
            return;
        }
        Rect rect = timeline.getSegmentRect(timeline.getSelectedIndex(), slideTop);
        if (rect == null) {
            return;
        }
        canvas.drawRect(rect, borderPaint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect.left - handleWidth, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, rect.right + handleWidth, rect.bottom, paint);
    }

    private void drawAddIcon(Canvas canvas) {
        Rect rect = getAddRect();
        if (rect != null && FrameSlideResources.videoAddFrameIcon != null) {
            canvas.drawBitmap(FrameSlideResources.videoAddFrameIcon, null, rect, paint);
        }
    }

    /** Clips drawn as one square each, the pressed one under the finger. */
    private void drawReorder(Canvas canvas) {
        int cell = trackHeight;
        int count = timeline.getFrames().size();
        for (int position = 0; position < count; position++) {
            Integer clip = transitionMap.get(position);
            if (clip == null || clip == sortFromIndex) {
                continue;
            }
            drawCell(canvas, clip, (int) (reorderLeft + position * cell));
        }
        if (sortFromIndex >= 0) {
            drawCell(canvas, sortFromIndex, (int) (scrollOffsetX - cell / 2));
        }
    }

    private void drawCell(Canvas canvas, int clip, int left) {
        IndexRange range = timeline.createSlot(clip);
        Bitmap bitmap = getFrameBitmap(range, timeline.getFrame(clip), true);
        Rect dest = new Rect(left, slideTop, left + trackHeight, slideTop + trackHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dest, paint);
        }
        if (clip == sortFromIndex) {
            canvas.drawRect(dest, borderPaint);
        }
    }

    private int getAddIconWidth() {
        return FrameSlideResources.videoAddFrameIcon == null ? 0 : FrameSlideResources.videoAddFrameIcon.getWidth() * 2;
    }

    /** The add mark just right of the last clip, or null while there is no clip. */
    private Rect getAddRect() {
        Bitmap icon = FrameSlideResources.videoAddFrameIcon;
        if (icon == null || timeline.getSegments().isEmpty()) {
            return null;
        }
        Rect last = timeline.getSegmentRect(timeline.getSegments().size() - 1, slideTop);
        if (last == null) {
            return null;
        }
        int left = last.right + handleWidth + (int) (8 * density);
        int top = last.centerY() - icon.getHeight() / 2;
        return new Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /** The mark between clips index - 1 and index, centred on their boundary. */
    private Rect getTransitionRect(int index) {
        Bitmap icon = FrameSlideResources.transitionIcon;
        FrameSlideState slot = timeline.getSegments().get(index);
        if (icon == null || slot == null) {
            return null;
        }
        int x = timeline.getHalfWidth() + slot.toIndex;
        int y = slideTop + trackHeight / 2;
        return new Rect(x - icon.getWidth() / 2, y - icon.getHeight() / 2, x + icon.getWidth() / 2, y + icon.getHeight() / 2);
    }

    /** The add-transition guide points at the first transition mark, once. */
    private void postTransitionGuide() {
        if (transitionGuidePosted || timeline.getSegments().size() < 2) {
            return;
        }
        Rect rect = getTransitionRect(1);
        if (rect == null) {
            return;
        }
        transitionGuidePosted = true;
        int[] location = new int[2];
        getLocationOnScreen(location);
        post(new ClipEventRunnable(this, 1, location[0] + rect.centerX() - scrollBaseX, location[1] + rect.centerY()));
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public void onPositionChanged(int scrollX, int viewWidth, int totalWidth) {
        scrollBaseX = scrollX;
        timeline.setPlayhead(scrollX);
        // A scroll by the finger, its fling, or the playback (until the player hears it paused) tells the editor where the play head is now.
        if (scrollView.getScrollType() == SlowScrollView.ScrollType.TOUCH_SCROLL || scrollView.getScrollType() == SlowScrollView.ScrollType.FLING
                || PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
            callback.seekEditor(timeline.getPlayheadTime(), false);
        }
        invalidate();
    }

    /**
     * Two fingers on the scroll view zoom the timeline around the playhead time they started at.
     */
    @Override
    public void onTouchMove(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        float distance = Math.abs(event.getX(0) - event.getX(1));
        if (!zooming) {
            zooming = true;
            lastDistance = distance;
            zoomTime = timeline.getPlayheadTime();
            return;
        }
        if (lastDistance <= 0 || distance == lastDistance) {
            return;
        }
        float scale = timeline.timeBase.zoom(distance / lastDistance);
        if (scale == 1) {
            lastDistance = distance;
        }
        timeline.refresh(true);
        relayout();
        if (scrollView != null) {
            scrollView.scrollTo((int) timeline.durationToPixels(zoomTime), 0);
        }
        if (movieFrameListener != null) {
            movieFrameListener.onSliderReset();
        }
        invalidate();
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        zooming = false;
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        zooming = false;
        timerHandler.sendEmptyMessage(1016);
    }

    // ---------------------------------------------------------------- touches

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            onDown(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * A down on an edge handle of the selected clip starts a trim at once; any other down waits
     * for the click or long click.
     */
    private void onDown(MotionEvent event) {
        if (PlayerLayoutControler.getInstance() != null && PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().pause();
        }
        downX = event.getX();
        downY = event.getY();
        scrollOffsetX = downX;
        touchY = downY;
        originX = timeline.getHalfWidth();
        originY = slideTop;
        timeline.clickX = (int) downX;
        trimLeft = false;
        trimRight = false;
        slideOffset = 0;
        touchActive = true;
        if (!dragAble || mode != FrameSlideFragment.MODE_CLIP) {
            return;
        }
        int selected = timeline.getSelectedIndex();
        Rect rect = timeline.getSegmentRect(selected, slideTop);
        ClipInfo clip = timeline.getFrame(selected);
        if (rect == null || clip == null || downY < rect.top || downY > rect.bottom) {
            return;
        }
        if (downX >= rect.left - handleWidth && downX < rect.left) {
            trimLeft = true;
            trimEdgeTime = clip.startTime;
        } else if (downX > rect.right && downX <= rect.right + handleWidth) {
            trimRight = true;
            trimEdgeTime = clip.endTime;
        }
        if (trimLeft || trimRight) {
            dragActive = true;
            slideDragging = true;
            selectedSegment = timeline.getSegments().get(selected);
            timeline.setTotalLength(getSourceLength(selected, clip));
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private long getSourceLength(int index, ClipInfo clip) {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        if (clips != null && index >= 0 && index < clips.size() && clips.get(index).originalDuration > 0) {
            return clips.get(index).originalDuration;
        }
        return clip.prevEndTime;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN && !(event.getY() >= slideTop && event.getY() <= slideTop + trackHeight)) {
            touchActive = false;
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && dragActive) {
            scrollOffsetX = event.getX();
            touchY = event.getY();
            cancelLongPress();
            if (sortFromIndex >= 0) {
                moveReorder();
            } else {
                applyTrim();
            }
            checkAutoScroll(event.getX());
            invalidate();
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragActive) {
            stopAutoScroll();
            if (sortFromIndex >= 0) {
                finishReorder();
            } else if (seekBusy) {
                pendingCommit = true;
            } else {
                commitDrag();
            }
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
            setPressed(false);
            timerHandler.sendEmptyMessageDelayed(1007, 50);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            timerHandler.sendEmptyMessageDelayed(1007, 50);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Auto-scroll step of a trim (1000): the window moves on by scrollStep, which slideOffset has
     * already added to the trim, and the trim follows.
     */
    void updateSlidePosition() {
        if (scrollView != null) {
            scrollView.scrollTo(scrollBaseX + scrollStep, 0);
        }
        applyTrim();
    }

    /**
     * Applies the trim for the finger's offset plus what auto-scroll has added, snapping the moved
     * edge as FrameSlideTimeline.moveFrame does.
     */
    private void applyTrim() {
        if (!trimLeft && !trimRight) {
            return;
        }
        int dx = (int) (scrollOffsetX - downX + slideOffset);
        timeline.moveFrame(dx, trimEdgeTime, trimLeft);
        scrollDirty = true;
        invalidate();
    }

    /** Whether the pointer, measured along the track from its start, is still over the track. */
    boolean isInside(int x, int y) {
        long length = timeline.durationToPixels(timeline.getTimelineLength());
        return x >= -frameWidth && x <= length + frameWidth && y >= -trackHeight && y <= trackHeight * 2;
    }

    /** Ends a trim or a reorder without applying it. */
    void clearDragState() {
        stopAutoScroll();
        if (sortFromIndex >= 0) {
            resetDragBounds(-1, -1);
        } else if (trimLeft || trimRight) {
            ClipInfo clip = timeline.getFrame(timeline.getSelectedIndex());
            if (clip != null) {
                if (trimLeft) {
                    clip.startTime = trimEdgeTime;
                    clip.cropStartTime = trimEdgeTime;
                } else {
                    clip.endTime = trimEdgeTime;
                    clip.cropEndTime = trimEdgeTime;
                }
                timeline.refresh(true);
            }
        }
        trimLeft = false;
        trimRight = false;
        dragActive = false;
        touchActive = false;
        slideOffset = 0;
        invalidate();
    }

    /**
     * Hands the trimmed in and out points of the selected clip to the editor, then seeks to the
     * moved edge once the track has settled (message 1010 with mode 107).
     */
    void commitDrag() {
        int index = timeline.getSelectedIndex();
        ClipInfo clip = timeline.getFrame(index);
        boolean left = trimLeft;
        trimLeft = false;
        trimRight = false;
        dragActive = false;
        if (clip == null || callback == null) {
            return;
        }
        callback.cropClipAt(index, clip.startTime, clip.endTime);
        relayout();
        long segmentStart = timeline.getSegmentEnd(index);
        pendingSeek = left ? Math.max(0, segmentStart) : Math.max(0, segmentStart + clip.endTime - clip.startTime - FrameSlideTimeline.SNAP_MS);
        pendingMode = MODE_TRIM;
        seekBusy = true;
        timerHandler.sendEmptyMessageDelayed(1010, 5);
        timerHandler.sendEmptyMessage(1016);
    }

    private void checkAutoScroll(float x) {
        boolean right = x + frameWidth / 16f > scrollBaseX + frameWidth;
        boolean leftEdge = x - frameWidth / 16f <= scrollBaseX;
        // the lock stops scrolling only: taps, trims and reorders go on
        if (locked || (!right && !leftEdge)) {
            stopAutoScroll();
            return;
        }
        if (sortFromIndex >= 0) {
            scrollingHorizontal = true;
            scrollingSlide = false;
        } else {
            scrollingSlide = true;
            scrollingHorizontal = false;
        }
        if (right) {
            scrollStep = Math.abs(scrollStep);
        } else {
            scrollStep = -Math.abs(scrollStep);
        }
        if (autoScrollTask == null) {
            // 1000 moves by scrollStep; its sign carries the direction.
            autoScrollTask = new TickerThread(timerHandler).setAltMessage(false);
            autoScrollTask.start();
        }
    }

    private void stopAutoScroll() {
        if (autoScrollTask != null) {
            autoScrollTask.requestStop();
            autoScrollTask = null;
        }
        scrollingHorizontal = false;
        scrollingSlide = false;
        scrollStep = Math.abs(scrollStep);
    }

    // ---------------------------------------------------------------- click, reorder

    /**
     * The down point decides: the add mark opens the media picker (1005), a transition mark opens
     * the transition of the two clips it joins, and a clip toggles its selection.
     */
    @Override
    public void onClick(View v) {
        if (dragActive || reorderActive) {
            return;
        }
        Rect add = getAddRect();
        if (add != null && add.contains((int) downX, (int) downY)) {
            timerHandler.sendEmptyMessage(1005);
            return;
        }
        for (int i = 1; i < timeline.getSegments().size(); i++) {
            Rect rect = getTransitionRect(i);
            if (rect != null && rect.contains((int) downX, (int) downY)) {
                if (callback != null) {
                    callback.onClipUpdated(i);
                }
                return;
            }
        }
        IndexRange hit = timeline.findSlotAt((int) downX, (int) downY, slideTop);
        int index = hit == null ? -1 : hit.start;
        if (index == timeline.getSelectedIndex()) {
            index = -1;
        }
        timeline.setSelectedIndex(index);
        selectedSegment = index < 0 ? null : timeline.getSegments().get(index);
        clipSelected = index >= 0;
        if (movieFrameListener != null) {
            movieFrameListener.onLayerChanged(index);
        }
        invalidate();
    }

    /**
     * A long press on a clip lifts it out of the track: the clips are shown as squares with the
     * pressed one at the finger, and moving reorders them.
     */
    @Override
    public boolean onLongClick(View v) {
        if (dragActive || mode != FrameSlideFragment.MODE_CLIP || timeline.getFrames().size() < 2) {
            return false;
        }
        IndexRange hit = timeline.findSlotAt((int) downX, (int) downY, slideTop);
        if (hit == null) {
            return false;
        }
        sortFromIndex = hit.start;
        sortToIndex = hit.start;
        transitionMap.clear();
        for (int i = 0; i < timeline.getFrames().size(); i++) {
            transitionMap.put(i, i);
        }
        reorderLeft = downX - trackHeight / 2f - sortFromIndex * trackHeight;
        dragActive = true;
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    /** The pressed clip takes the position under the finger; the others close up around it. */
    private void moveReorder() {
        int count = timeline.getFrames().size();
        int target = Math.round((scrollOffsetX - trackHeight / 2f - reorderLeft) / trackHeight);
        target = Math.max(0, Math.min(count - 1, target));
        if (target == sortToIndex) {
            return;
        }
        sortToIndex = target;
        transitionMap.clear();
        int position = 0;
        for (int clip = 0; clip < count; clip++) {
            if (clip == sortFromIndex) {
                continue;
            }
            if (position == target) {
                position++;
            }
            transitionMap.put(position++, clip);
        }
        transitionMap.put(target, sortFromIndex);
    }

    /** The order is applied by 1011; 1012 then ends the reorder view. */
    private void finishReorder() {
        dragActive = false;
        if (sortFromIndex >= 0 && sortToIndex >= 0) {
            timerHandler.sendEmptyMessage(1011);
        }
        if (getParent() != null) {
            startAnimation(new MessageAnimation(100, ANIM_TARGET, timerHandler).setMessageWhat(1012));
        } else {
            // Nothing runs the animation of a detached view: its last step comes after 1011.
            timerHandler.sendMessage(timerHandler.obtainMessage(1012, ANIM_TARGET, 1));
        }
    }

    /** Sets the reorder bounds; -1, -1 leaves the reorder view. */
    void resetDragBounds(int from, int to) {
        sortFromIndex = from;
        sortToIndex = to;
        if (from < 0) {
            transitionMap.clear();
            dragActive = false;
        }
        invalidate();
    }
}
