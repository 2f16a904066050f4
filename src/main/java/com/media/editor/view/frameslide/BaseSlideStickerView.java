/*
 * Lets the user select a sticker on a horizontal timeline strip and change its time range by
 * touch. A tap on a sticker toggles its selection, a press on a handle of the selected sticker
 * trims that edge, and a long press inside its body moves the whole range. onInterceptTouchEvent
 * records the down point and the trim mode, onLongClick switches to move mode, and onTouchEvent
 * feeds the total finger shift into moveSelectedByPixels or moveSelectedBy and commits the result
 * on release. Both drag paths snap edges through findSnapTime and refuse writes that would cross
 * the nearest audio neighbours found by updateBoundaries. Holding the finger near either end of
 * the visible area runs a TickerThread that posts to messageHandler until stopAutoScroll.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Subclasses supply the hit tests and the selection change; stickerMap keys are the indices shared
 * by selectedIndex, the listener callbacks and StickerController's map, with -1 meaning nothing is
 * selected.
 */
public abstract class BaseSlideStickerView extends LinearLayout implements TouchListener, View.OnClickListener, View.OnLongClickListener {
    public static final int REFRESH_MESSAGE = 1006;
    /**
     * Non-null only while an edge auto-scroll runs; startAutoScroll creates it once and
     * stopAutoScroll stops and drops it.
     */
    TickerThread autoScrollTask;
    protected FrameSlideFragment editorFragment;
    protected FrameSlideTimeline dataController;
    /**
     * Horizontal scroll position from onPositionChanged, used as the visible left edge when
     * checking the auto-scroll zones.
     */
    protected int scrollOffset;
    protected StickerSlideListener movieFrameListener;
    SlideHorizontalScrollView scrollView;
    @SuppressLint("UseSparseArrays")
    protected Map<Integer, StickerObject> stickerMap = new HashMap<>();
    protected List<StickerObject> stickerList = new ArrayList<>();
    private StickerController stickerController = StickerController.getInstance();
    /**
     * Snap targets keyed by time in ms, rebuilt on each touch-down and long press; keys closer
     * than 500 ms to the preceding key are dropped.
     */
    private TreeMap<Long, DualSlotValues> timeMarks = new TreeMap<>();
    /**
     * Snap state for the playhead time, reset by syncTimeMarkState only when the playhead has
     * moved.
     */
    private DualSlotValues timeMarkState = new DualSlotValues();
    protected int selectedIndex = -1;
    /**
     * Down point of the current gesture; moves are measured from here as a total shift, not per
     * event.
     */
    public float touchX = 0;
    protected float touchY = 0;
    float lastMoveX = 0;
    float lastMoveY = 0;
    protected boolean isDraggingStart;
    protected boolean isDraggingEnd;
    /**
     * While true, moves neither change the sticker nor start auto-scroll, and findSnapTime skips
     * the playhead mark; stopAutoScroll clears it.
     */
    boolean touchLocked;
    boolean isBlocked;
    private long touchDownTime = 0;
    /**
     * Edge time in ms captured when a trim starts; in long-press move mode it holds the down x in
     * pixels instead.
     */
    private long dragStartTime = 0;
    /**
     * Play offset of the selected audio at drag start; trims and moves derive the new offset from
     * it rather than from the previous move.
     */
    private long dragStartPlayOffset = 0;
    /**
     * Start time of the selected sticker when a long-press move began; moveSelectedBy adds the
     * finger shift to it.
     */
    private long dragStartStickerTime = 0;
    /**
     * End of the nearest audio sticker wholly before the selection and start of the nearest one
     * wholly after it, or -1 when none; set by updateBoundaries, they stop edges from crossing
     * into neighbours.
     */
    private long prevStickerEnd = -1;
    private long nextStickerStart = -1;
    /**
     * True while a handle trim or long-press move is in progress; decides whether the parent
     * scroll view may take the gesture.
     */
    protected boolean hasActiveDrag = false;
    protected boolean isLongPressDrag = false;
    protected float pixelScaleX = 0;
    protected float pixelScaleY = 0;
    int touchCount = 0;
    boolean isMovingSticker = false;
    protected long lastClickTime = 0;
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new SlideStickerHandler(this);
    /**
     * Cleared on release so a long click arriving after the finger is up is swallowed; set again
     * on the next down.
     */
    private boolean isTouchActive = true;

    public BaseSlideStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseSlideStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSlideStickerView(Context context) {
        super(context);
    }

    public abstract void setDragEnabled(boolean dragEnabled);

    protected abstract boolean isOnSticker(int xPos, int yPos);

    protected abstract int findStickerAt(int xPos, int yPos);

    protected abstract void selectSticker(int index);

    protected abstract int findStickerIndexAt(int xPos, int yPos);

    protected abstract boolean canInteract();

    /**
     * Ends any auto-scroll and unlocks touch, then refreshes the playhead snap state in case
     * scrolling moved the playhead.
     */
    final void stopAutoScroll() {
        if (autoScrollTask != null) {
            autoScrollTask.requestStop();
        }
        touchLocked = false;
        autoScrollTask = null;
        syncTimeMarkState();
    }

    /**
     * Collects snap targets: the running start of each clip, the end of the last clip, and both
     * edges of every sticker other than the selected one, so the dragged sticker never snaps to
     * itself. Equal times collapse into one key.
     */
    private boolean rebuildTimeMarks() {
        timeMarks.clear();
        timeMarks = null;
        timeMarks = new TreeMap<>();
        long currentPos = 0;
        // Clip lengths are summed in order; e.g. clips of 3000 and 2000 ms give marks at 0, 3000
        // and 5000.
        for (int i = 0; i < dataController.getFrames().size(); i++) {
            ClipInfo segment = (ClipInfo) dataController.getFrames().get(i);
            if (segment != null) {
                DualSlotValues item = new DualSlotValues();
                item.timestamp = currentPos;
                timeMarks.put(currentPos, item);
                currentPos += (segment.endTime - segment.startTime);
            }
        }
        DualSlotValues item = new DualSlotValues();
        item.timestamp = currentPos;
        timeMarks.put(currentPos, item);

        Map<Integer, StickerObject> stickers = stickerMap;
        for (Integer key : stickers.keySet()) {
            StickerObject sticker = stickers.get(key);
            if (sticker == null) {
                continue;
            }
            if (key == selectedIndex) {
                continue;
            } else {
                DualSlotValues startItem = new DualSlotValues();
                startItem.timestamp = sticker.getStartTime();
                timeMarks.put(sticker.getStartTime(), startItem);
                DualSlotValues endItem = new DualSlotValues();
                endItem.timestamp = sticker.getEndTime();
                timeMarks.put(sticker.getEndTime(), endItem);
            }
        }
        syncTimeMarkState();
        // Keys are walked in ascending order, each compared with the key just before it whether
        // that one is removed or not; e.g. 0, 300, 700, 1500 drops 300 (300 from 0) and 700 (400
        // from 300), keeping 0 and 1500. Starting at -1000 keeps a mark at 0.
        long prevTime = -1000;
        ArrayList<Long> removeKeys = new ArrayList<>();
        for (Long timeStamp : timeMarks.keySet()) {
            if (timeStamp - prevTime < 500) {
                removeKeys.add(timeStamp);
            }
            prevTime = timeStamp;
        }
        // Removal happens after the loop because removing from the map while iterating its keySet
        // would throw ConcurrentModificationException.
        for (int i = 0; i < removeKeys.size(); i++) {
            timeMarks.remove(removeKeys.get(i));
        }
        return true;
    }

    /**
     * Requires the selected sticker to be a BaseAudioBean; any other type makes the cast throw
     * ClassCastException.
     */
    private long getPlayOffTime() {
        return ((BaseAudioBean) stickerMap.get(selectedIndex)).getPlayOffsetTime();
    }

    /**
     * Keeps the playhead snap slots while the playhead stays put, so a snap already held is not
     * reset and does not vibrate again; a new playhead time clears both slots.
     */
    private void syncTimeMarkState() {
        if (timeMarkState.timestamp == dataController.getPlayheadTime()) {
            return;
        }
        timeMarkState.timestamp = dataController.getPlayheadTime();
        timeMarkState.firstTime = 0;
        timeMarkState.secondTime = 0;
        timeMarkState.firstEnabled = false;
        timeMarkState.secondEnabled = false;
    }

    /**
     * Example: with the selection at 5000–8000 and other audio at 1000–3000, 2000–4500, 9000–10000
     * and 12000–13000, prevStickerEnd becomes 4500 and nextStickerStart 9000. Stickers overlapping
     * the selection set neither bound, non-audio stickers are skipped, and with no valid selection
     * the earlier bounds are left as they were.
     */
    private void updateBoundaries() {
        if (stickerMap == null || !stickerMap.containsKey(selectedIndex)) {
            return;
        }
        prevStickerEnd = -1;
        nextStickerStart = -1;
        BaseAudioBean selectedAudio = (BaseAudioBean) stickerMap.get(selectedIndex);
        Set<Integer> keys = stickerMap.keySet();
        for (Integer key : keys) {
            if (!(stickerMap.get(key) instanceof BaseAudioBean)) {
                continue;
            }
            BaseAudioBean current = (BaseAudioBean) stickerMap.get(key);
            if (key == selectedIndex) {
                continue;
            }
            if (selectedAudio.getStartTime() >= current.getEndTime()) {
                if (prevStickerEnd == -1 || prevStickerEnd < current.getEndTime()) {
                    prevStickerEnd = current.getEndTime();
                }
            }
            if (selectedAudio.getEndTime() <= current.getStartTime()) {
                if (nextStickerStart != -1 && nextStickerStart <= current.getStartTime()) {
                    continue;
                } else {
                    nextStickerStart = current.getStartTime();
                }
            }
        }
    }

    public void SetMovieFrameListener(StickerSlideListener listener) {
        movieFrameListener = listener;
    }

    /**
     * Uses the down point saved in onInterceptTouchEvent. A tap on the selected sticker deselects
     * it, a tap on another selects and focuses it, and a tap on empty space deselects unless it
     * lands inside the selected sticker's body; listener calls run before selectSticker changes
     * selectedIndex.
     */
    @Override
    public void onClick(View v) {
        if (!canInteract()) {
            return;
        }

        if (movieFrameListener != null) {
            movieFrameListener.onLayerChanged(-1);
        }

        editorFragment.applyModeChange(false);

        int index = findStickerIndexAt((int) touchX, (int) touchY);

        if (index != -1) {
            if (index == selectedIndex) {

                if (movieFrameListener != null) {
                    movieFrameListener.onStickerSelected(false, selectedIndex, stickerMap.get(index));
                }
                selectSticker(-1);
            } else {
                if (movieFrameListener != null && index != selectedIndex) {
                    movieFrameListener.onStickerSelected(true, index, stickerMap.get(index));
                    // Recorded only when a listener is present.
                    lastClickTime = System.currentTimeMillis();
                }
                selectSticker(index);
                if (editorFragment != null) {
                    try {
                        editorFragment.onStickerFocused(false, index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            boolean stickyTest = false;
            if (selectedIndex != -1) {
                stickyTest = isOnSticker((int) touchX, (int) touchY);
            }
            if (selectedIndex != -1 && (!stickyTest)) {
                if (movieFrameListener != null) {
                    movieFrameListener.onStickerSelected(false, selectedIndex, stickerMap.get(selectedIndex));
                }
                selectSticker(-1);
            } else if (selectedIndex != -1 && stickyTest) {
            }
        }
    }

    /**
     * Never consumes the event itself and returns super's result; it records the gesture start and
     * tells the parent scroll view whether it may intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean touchHandled = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isTouchActive = true;
                PlayerLayoutControler.getInstance().pause();
                touchX = event.getX();
                touchY = event.getY();
                touchDownTime = System.currentTimeMillis();
                isDraggingStart = false;
                isDraggingEnd = false;
                isLongPressDrag = false;
                hasActiveDrag = false;
                if (selectedIndex != -1) {
                    // findStickerAt reports which handle of the selected sticker is under the
                    // finger: 0 for the start edge, any other non-negative value for the end edge,
                    // -1 for none.
                    int index = findStickerAt((int) touchX, (int) touchY);
                    boolean stickerTest = false;
                    if (selectedIndex != -1) {
                        stickerTest = isOnSticker((int) touchX, (int) touchY);
                    }
                    // Rebuilt on every down so the marks match the current selection and sticker
                    // positions.
                    rebuildTimeMarks();
                    if (index == -1 || selectedIndex == -1 || stickerMap.get(selectedIndex) == null) {
                        if (stickerTest && selectedIndex != -1 && stickerMap.get(selectedIndex) != null) {
                            // inside the selected sticker: moving starts on long press
                            break;
                        } else {
                            hasActiveDrag = false;
                        }
                    } else {
                        // A handle press starts a trim at once: neighbour bounds, the edge's
                        // current time and the play offset are captured as bases for the move
                        // math.
                        updateBoundaries();
                        hasActiveDrag = true;
                        isDraggingStart = index == 0;
                        isDraggingEnd = index != 0;
                        // Must follow the two flags above, since getSelectedEdgeTime picks the
                        // edge from isDraggingStart.
                        dragStartTime = getSelectedEdgeTime();
                        dragStartPlayOffset = getPlayOffTime();
                    }
                } else {
                    hasActiveDrag = false;
                }
                if (movieFrameListener != null) {
                    movieFrameListener.onSliderReset();
                }
                touchHandled = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                hasActiveDrag = false;
                stopAutoScroll();
                // Removing any pending copy before re-posting keeps exactly one delayed 1007
                // message queued.
                messageHandler.removeMessages(1007);
                messageHandler.sendEmptyMessageDelayed(1007, 50);
                touchHandled = true;
                break;
            }

            default:
                break;
        }
        // Only a handle trim blocks the parent; a down elsewhere lets the scroll view scroll. The
        // body case breaks out above with touchHandled still false, so this step is skipped for
        // it.
        if (touchHandled || isLongPressDrag) {
            if (hasActiveDrag) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Turns a long press inside the selected sticker's body, away from its handles, into a move:
     * neighbour bounds, the play offset and the sticker's start time are captured, and the device
     * vibrates for 10 ms.
     */
    @Override
    public boolean onLongClick(View v) {
        // A long click arriving after release is consumed and ignored.
        if (!isTouchActive) {
            return true;
        }
        isTouchActive = true;
        // A handle trim already owns this gesture.
        if (hasActiveDrag) {
            return false;
        }
        isDraggingStart = false;
        isDraggingEnd = false;
        isLongPressDrag = false;
        hasActiveDrag = false;
        if (selectedIndex != -1) {
            int index = findStickerAt((int) touchX, (int) touchY);
            boolean stickerTest = false;
            if (selectedIndex != -1) {
                stickerTest = isOnSticker((int) touchX, (int) touchY);
            }
            rebuildTimeMarks();
            if (index == -1 || selectedIndex == -1 || stickerMap.get(selectedIndex) == null) {
                if (stickerTest && selectedIndex != -1 && stickerMap.get(selectedIndex) != null) {
                    updateBoundaries();
                    dragStartPlayOffset = getPlayOffTime();
                    hasActiveDrag = true;
                    isLongPressDrag = true;
                    // Stores the down x in pixels, not a time; the move path bases its math on
                    // dragStartStickerTime instead.
                    dragStartTime = (long) touchX;
                    dragStartStickerTime = stickerMap.get(selectedIndex).getStartTime();
                } else {
                    hasActiveDrag = false;
                }
            }
        } else {
            hasActiveDrag = false;
        }

        if (movieFrameListener != null) {
            movieFrameListener.onSliderReset();
        }

        if (isLongPressDrag) {
            if (hasActiveDrag) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                dataController.vibrate(10L);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        invalidate();
        return false;
    }

    /**
     * Move events drive the active drag and edge auto-scroll; release commits the drag or, for a
     * quick tap, cancels the selection.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (movieFrameListener != null) {
                    movieFrameListener.onSliderReset();
                }
                if (hasActiveDrag || (!isBlocked)) {
                    boolean handled = false;
                    if (!touchLocked) {
                        // Passes the total shift from the down point, so each move recomputes from
                        // the captured bases and rounding does not build up across events.
                        handled = updateDragItem((int) (event.getX() - touchX), (int) (event.getY() - touchY));
                    }
                    invalidate();
                    // Auto-scroll zones are frameWidth/16 wide at each end of the visible range
                    // from scrollOffset to scrollOffset + frameWidth; e.g. frameWidth 1088 gives
                    // 68 px, so with scrollOffset 2000 an x above 3020 scrolls right and an x at
                    // or below 2068 scrolls left. Scrolling starts only when the drag step
                    // returned true.
                    if (event.getX() + NewFrameSlideView.frameWidth / 16 > scrollOffset + NewFrameSlideView.frameWidth) {
                        if (!touchLocked) {
                            lastMoveX = event.getX();
                            lastMoveY = event.getY();

                            if (handled) {
                                startAutoScroll(false);
                            }
                        }
                    } else if (event.getX() - NewFrameSlideView.frameWidth / 16 <= scrollOffset) {
                        if (!touchLocked) {
                            lastMoveX = event.getX();
                            lastMoveY = event.getY();

                            if (handled) {
                                startAutoScroll(true);
                            }
                        }
                    } else {
                        // Leaving both zones ends the scroll.
                        stopAutoScroll();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isTouchActive = false;
                if (hasActiveDrag && selectedIndex != -1) {
                    // A release within 10 px on both axes and under 200 ms after the down counts
                    // as a tap, which drops the selection instead of committing.
                    if (Math.abs(event.getX() - touchX) < 10 && Math.abs(event.getY() - touchY) < 10 && System.currentTimeMillis() - touchDownTime < 200) {
                        cancelSelection();
                        invalidate();
                        return false;
                    } else {
                        // Commits the new range to the StickerController entry stored under the
                        // same key.
                        Map<Integer, BaseSticker> stickers = stickerController.getStickerMap();
                        if (stickers.containsKey(selectedIndex)) {
                            BaseSticker sticker = stickers.get(selectedIndex);
                            if (sticker != null) {
                                StickerController.getInstance().updateSticker(sticker, false);
                            }
                        }

                        if (stickerMap != null && stickerMap.containsKey(selectedIndex)) {

                            StickerObject sticker = stickerMap.get(selectedIndex);
                            if (sticker instanceof BaseAudioBean) {
                                PlayerLayoutControler.getInstance().stop();
                                PlayerLayoutControler.getInstance().needSeek(dataController.getPlayheadTime());
                                StickerAudioManager.getInstance().releaseAudio((BaseAudioBean) sticker);
                                // Only trims are reported, not moves, with the title URL-encoded
                                // as UTF-8 when non-empty; nothing is reported when
                                // MediaApplication.isOverSea() is true.
                                if (isDraggingStart || isDraggingEnd) {
                                    HashMap<String, String> params = new HashMap<>();
                                    String name = ((BaseAudioBean) sticker).getTitle();
                                    if (name != null) {
                                        try {
                                            if (name.length() > 0) {
                                                name = URLEncoder.encode(name, "UTF-8");
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    params.put("name", name);
                                    params.put("id", ((BaseAudioBean) sticker).webId);
                                    if (!MediaApplication.isOverSea()) {
                                        AnalyticsHelper.reportEventWithParams(getContext(), "qhme_video_edit_music_clip", params);
                                    }
                                }
                            }
                        }
                    }
                    invalidate();
                }
                if (hasActiveDrag && selectedIndex != -1) {
                    boolean passToChild = false;

                    if (!hasActiveDrag && !isLongPressDrag) {
                        passToChild = true;
                    }
                    // Flags are cleared only after the commit above, which reads isDraggingStart
                    // and isDraggingEnd to decide on the report.
                    isDraggingStart = false;
                    isDraggingEnd = false;
                    hasActiveDrag = false;
                    isLongPressDrag = false;

                    messageHandler.removeMessages(1007);
                    messageHandler.sendEmptyMessageDelayed(1007, 50);
                    stopAutoScroll();
                    try {
                        editorFragment.updateEditorOverlay(false, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return passToChild;

                } else {
                    messageHandler.removeMessages(1007);
                    messageHandler.sendEmptyMessageDelayed(1007, 50);
                    stopAutoScroll();
                    editorFragment.updateControlsForTime(editorFragment.getCurrentTime());
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDataController(FrameSlideTimeline dataController) {
        this.dataController = dataController;
    }

    /**
     * Requires a selected sticker present in stickerMap.
     */
    private long getSelectedEdgeTime() {
        Map<Integer, StickerObject> stickers = stickerMap;
        if (isDraggingStart) {
            return stickers.get(selectedIndex).getStartTime();
        } else {
            return stickers.get(selectedIndex).getEndTime();
        }
    }

    public boolean hasStickers() {
        if (stickerMap.size() == 0 || stickerMap.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Posts REFRESH_MESSAGE 20 ms later on every tick; earlier pending copies are not removed, so
     * each tick queues one.
     */
    public void onScrollTick(int scrollX, int deltaX) {
        messageHandler.sendEmptyMessageDelayed(REFRESH_MESSAGE, 20);
    }

    /**
     * At most one TickerThread runs; calls while one exists are ignored, so the direction stays
     * the one chosen first until stopAutoScroll.
     */
    private void startAutoScroll(boolean left) {
        if (autoScrollTask == null) {
            autoScrollTask = new TickerThread(messageHandler).setAltMessage(left);
            autoScrollTask.start();
        }
    }

    /**
     * Trims one edge of the selected sticker to its time at the down point plus the finger shift
     * converted by pixelsToTime. Returns true only when no clamp, neighbour bound or failed write
     * intervened; a false result keeps auto-scroll from starting.
     */
    private boolean moveSelectedByPixels(int pixelDelta) {

        Map<Integer, StickerObject> stickers = stickerMap;
        if (selectedIndex == -1 || stickers.get(selectedIndex) == null)
            return false;

        long delta = dataController.pixelsToTime(pixelDelta);
        long timeOffset = dragStartTime + delta;

        long newStart = stickers.get(selectedIndex).getStartTime();
        long newEnd = stickers.get(selectedIndex).getEndTime();
        StickerObject object = stickers.get(selectedIndex);
        // Timeline end before the change, compared afterwards to refresh the slide width if it
        // moved.
        long thisLength = dataController.getEndTime();
        long maxSize = 0;
        boolean isSoundOrMusic = false;
        // SoundBean, MusicBean and PIPVideoSticker ranges are capped by getOrgDuration.
        if (object instanceof SoundBean || object instanceof MusicBean || object instanceof PIPVideoSticker) {
            maxSize = object.getOrgDuration();
            isSoundOrMusic = true;
        }

        boolean liveDraw = true;

        if (isDraggingStart) { // dragging left edge
            if (timeOffset < 0) {
                timeOffset = 0;
                liveDraw = false;
            } else {
                liveDraw = true;
            }
            if (timeOffset > newEnd) {
                timeOffset = newEnd;
                liveDraw = false;
            }
            if (isSoundOrMusic) {
                // Example: end 10000 and source length 6000 with the start dragged to 3000 gives
                // 7000 > 6000, so the start is held at 4000.
                if (newEnd - timeOffset > maxSize) {
                    timeOffset = newEnd - maxSize;
                    liveDraw = false;
                }
            }

            long grid = findSnapTime(stickerMap.get(selectedIndex), timeOffset, true);
            boolean written;
            if (grid >= 0) {
                // The play offset is then shifted by the same time as the start edge moved, so
                // the audio under the remaining part stays in place.
                written = setStartTimeClamped(grid, pixelDelta);
            } else {
                written = setStartTimeClamped(timeOffset, pixelDelta);
            }
            if (written) {
                // Example: a start dragged from 2000 to 3000 with an offset of 500 at the down
                // gives an offset of 1500; this overrides the offset setStartTimeClamped wrote
                // from the pixel shift.
                long xTime = dragStartPlayOffset + stickers.get(selectedIndex).getStartTime() - dragStartTime;
                ((BaseAudioBean) stickers.get(selectedIndex)).setPlayOffsetTime(Math.max(0, xTime));
            } else {
                liveDraw = false;
            }
        } else {// dragging right edge
            if (timeOffset < newStart) {
                timeOffset = newStart;
                liveDraw = false;
            }
            if (isSoundOrMusic) {
                // The end may only cover what is left of the source after the play offset; e.g.
                // start 1000, source 6000 and offset 2000 cap the end at 5000.
                if (timeOffset - newStart > maxSize - dragStartPlayOffset) {
                    timeOffset = newStart + maxSize - dragStartPlayOffset;
                    liveDraw = false;
                }
            }
            long grid = findSnapTime(stickerMap.get(selectedIndex), timeOffset, false);
            if (grid >= 0) {
                if (!setEndTimeClamped(grid, pixelDelta)) {
                    liveDraw = false;
                }
            } else {
                if (!setEndTimeClamped(timeOffset, pixelDelta)) {
                    liveDraw = false;
                }
            }
        }

        if (dataController.getEndTime() != thisLength) {
            seekToCurrentTime();
        }

        if (movieFrameListener != null) {
            movieFrameListener.onStickerTimeChanged(stickers.get(selectedIndex), stickers.get(selectedIndex).getStartTime(), stickers.get(selectedIndex).getEndTime());
        }

        setDragEnabled(false);
        return liveDraw;
    }

    /**
     * A long-press move takes precedence over an edge trim; with neither active nothing changes
     * and false is returned.
     */
    final boolean updateDragItem(int xShift, int yShift) {
        if (isLongPressDrag) {
            return moveSelectedBy(xShift);
        }
        if (isDraggingEnd || isDraggingStart) {
            return moveSelectedByPixels(xShift);
        }
        return false;
    }

    public void setEditorFragment(FrameSlideFragment movieEditor) {
        this.editorFragment = movieEditor;
    }

    /**
     * Resets every drag flag, reports the deselection if something was selected, then clears the
     * selection.
     */
    public void cancelSelection() {
        this.isLongPressDrag = false;
        this.hasActiveDrag = false;
        this.isBlocked = false;
        this.isDraggingStart = false;
        this.isDraggingEnd = false;
        this.isMovingSticker = false;
        if (movieFrameListener != null && selectedIndex != -1) {
            movieFrameListener.onStickerSelected(false, selectedIndex, stickerMap.get(selectedIndex));
        }
        selectSticker(-1);
    }

    public void setScrollView(SlideHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onPositionChanged(int scrollX, int oldX, int dx) {
        // The visible left edge used by the auto-scroll zones.
        this.scrollOffset = scrollX;
        invalidate();
    }

    public void seekToCurrentTime() {
        if (editorFragment != null) {
            // The seek time from computeSeekTime is narrowed to int and passed as the slide's
            // extra width.
            editorFragment.setSlideExtraWidth((int) dataController.computeSeekTime());
        }
    }

    /**
     * Moves the selected sticker without changing its length: the new start is its start at the
     * long press plus the finger shift in time, limited to 0..getTimelineLength(). Moving left
     * snaps the start edge, moving right snaps the end edge; a refused edge write aborts with
     * false.
     */
    public boolean moveSelectedBy(int backBy) {

        Map<Integer, StickerObject> stickers = stickerMap;
        if (selectedIndex == -1 || stickers.get(selectedIndex) == null)
            return false;

        long diff = dataController.pixelsToTime(backBy);
        long sTime = stickers.get(selectedIndex).getStartTime();
        long timeSize = stickers.get(selectedIndex).getEndTime() - sTime;
        long maxLen = dataController.getTimelineLength();
        long thisLength = dataController.getEndTime();
        diff += dragStartStickerTime;
        long eTime = diff + timeSize;

        long newStart = -1;
        boolean liveDraw = false;
        // Example: with a timeline length of 20000, a candidate start of 21000 is held at 20000
        // and the end at 20000 plus the length.
        if (diff <= 0) {
            eTime = 0 + timeSize;
            diff = 0;
        } else if (diff <= maxLen) {
            liveDraw = true;
        } else {
            eTime = maxLen + timeSize;
            diff = maxLen;
        }
        if (backBy < 0) {
            newStart = findSnapTime(stickerMap.get(selectedIndex), diff, true);
        }

        if (newStart >= 0) {
            // Passing 0 pixels makes setStartTimeClamped reset the play offset to its value at the
            // long press, so a move never shifts the audio inside the range.
            if (setStartTimeClamped(newStart, 0)) {
                liveDraw = setEndTimeClamped(newStart + timeSize, 0);
                if (liveDraw == false)
                    return false;
            } else {
                return false;
            }
        } else {
            if (backBy > 0) {
                newStart = findSnapTime(stickerMap.get(selectedIndex), eTime, false);
            }
            if (newStart >= 0) {
                if (setEndTimeClamped(newStart, 0)) {
                    liveDraw = setStartTimeClamped(newStart - timeSize, 0);
                    if (liveDraw == false)
                        return false;
                } else {
                    return false;
                }
            }
        }

        // The leading edge is written first because setStartTimeClamped caps the start at end-1
        // and setEndTimeClamped raises the end to start+1; e.g. moving 1000–3000 right to 4000,
        // writing the start first would stop it at 2999, while writing the end 6000 first lets the
        // start reach 4000.
        if (newStart == -1) {
            if (backBy > 0) {
                if (setEndTimeClamped(eTime, 0)) {
                    liveDraw = setStartTimeClamped(diff, 0);
                    if (liveDraw == false)
                        return false;
                } else {
                    return false;
                }
            } else {
                if (setStartTimeClamped(diff, 0)) {
                    liveDraw = setEndTimeClamped(eTime, 0);
                    if (liveDraw == false)
                        return false;
                } else {
                    return false;
                }
            }
        }

        if (dataController.getEndTime() != thisLength) {
            seekToCurrentTime();
        }

        if (movieFrameListener != null) {
            movieFrameListener.onStickerTimeChanged(stickers.get(selectedIndex), stickers.get(selectedIndex).getStartTime(), stickers.get(selectedIndex).getEndTime());
        }

        setDragEnabled(false);
        return liveDraw;
    }

    /**
     * Refuses a start at or before prevStickerEnd; otherwise stores it capped at end-1 so the
     * range stays at least 1 ms long, and sets the play offset to the drag-start offset plus the
     * time of backBy pixels, floored at 0 and capped just under offset plus duration. The casts
     * require an audio selection.
     */
    private boolean setStartTimeClamped(long newTime, int backBy) {
        if (stickerMap != null && stickerMap.containsKey(selectedIndex)) {
            // e.g. with prevStickerEnd 4500 a start of 4500 is refused and 4501 accepted, which is
            // why findSnapTime shifts a start snap by +1.
            if (prevStickerEnd != -1 && prevStickerEnd >= newTime) {
                return false;
            }
            BaseAudioBean audio = (BaseAudioBean) stickerMap.get(selectedIndex);
            stickerMap.get(selectedIndex).setStartTime(Math.min(newTime, audio.getEndTime() - 1));
            audio.getPlayOffsetTime();
            long xTime = dragStartPlayOffset + dataController.pixelsToTime(backBy);
            if (xTime < 0) {
                xTime = 0;
            } else if (xTime > audio.getPlayOffsetTime() + audio.getDuration()) {
                xTime = audio.getPlayOffsetTime() + audio.getDuration() - 1;
            }
            ((BaseAudioBean) stickerMap.get(selectedIndex)).setPlayOffsetTime(xTime);
            setDragEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * Mirrors the start write: refuses an end at or after nextStickerStart and keeps the end at
     * least 1 ms past the start; the play offset is not touched.
     */
    private boolean setEndTimeClamped(long newTime, int backBy) {
        if (stickerMap != null && stickerMap.containsKey(selectedIndex)) {
            if (nextStickerStart != -1 && nextStickerStart <= newTime) {
                return false;
            }
            BaseAudioBean audio = (BaseAudioBean) stickerMap.get(selectedIndex);
            stickerMap.get(selectedIndex).setEndTime(Math.max(newTime, audio.getStartTime() + 1));
            setDragEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * Returns the time to snap to, or -1. The playhead mark is tried first unless touch is locked;
     * then timeMarks are scanned in ascending order and the first mark snapped after its update
     * wins, ending the scan so later marks keep their old state. first is true for start-edge
     * calls and false for end-edge calls and is stored in useFirstSlot on each mark before it is
     * tested.
     */
    private long findSnapTime(StickerObject sticker, long newTime, boolean first) {
        long foundTime = -1;

        if (!touchLocked) {
            syncTimeMarkState();
            timeMarkState.useFirstSlot = first;
            foundTime = snapToMark(timeMarkState, newTime);

            if (foundTime >= 0) {
                return foundTime;
            }
        }

        if (timeMarks == null) {
            return foundTime;
        }
        Set<Long> keys = timeMarks.keySet();
        for (Long key : keys) {
            DualSlotValues item = timeMarks.get(key);
            item.useFirstSlot = first;
            foundTime = snapToMark(item, newTime);
            if (item.isEnabled()) {
                // Snaps from timeMarks are shifted 1 ms, later for a start and earlier for an end,
                // so the strict neighbour checks in setStartTimeClamped and setEndTimeClamped
                // accept them; a playhead snap returns the exact time.
                if (first) {
                    foundTime = foundTime + 1;
                } else {
                    foundTime = foundTime - 1;
                }
                break;
            }
        }
        return foundTime;
    }

    /**
     * Snaps only while the edge approaches the mark or holds still on a snapped mark, and only
     * within 200 ms of it; moving away releases it. The distance is stored on each call for the
     * next comparison. Example: a stored distance of 350 and a new one of 150 snaps and vibrates
     * once; 150 again keeps the snap silently; 180 releases it and returns -1.
     */
    private long snapToMark(DualSlotValues dualSlot, long newTime) {
        long result = -1;

        long currentDiff = dualSlot.timestamp - newTime;
        currentDiff = Math.abs(currentDiff);
        if (currentDiff < dualSlot.getTime() || (currentDiff == dualSlot.getTime() && dualSlot.isEnabled())) {
            if (currentDiff < 200) {
                result = dualSlot.timestamp;
                if (dualSlot.isEnabled() == false) {
                    dualSlot.setEnabled(true);
                    dataController.vibrate(8L);
                }
            }
        } else {
            dualSlot.setEnabled(false);
        }
        dualSlot.setTime(Math.abs(currentDiff));

        return result;
    }

}
