/*
 * Lays the editor's clips out along a horizontal track in content pixels and converts between
 * milliseconds and pixels. rebuildSegments takes the clip map and can first recompute the scale
 * through updateScale. It then builds one FrameSlideState per clip, holding the clip's pixel span,
 * its start time on the timeline and a map of square thumbnails, and overlaps neighbouring clips
 * by their transition time. Hit tests, rects and playhead queries read those segments and add
 * getHalfWidth to turn content pixels into screen x. moveFrame trims the selected clip's start or
 * end on a SNAP_MS grid, can snap that edge to the playhead when not pinned, and then rebuilds the
 * layout; every conversion returns 0 until a nonzero scale has been computed.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideState;
import com.media.editor.fragment.ZoomController;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.StickerObject;
import com.qihoo.vue.configs.QhTransitionClip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Maps clip durations to pixel positions on the frame-slide timeline
 * and lays out the thumbnail segments of each clip.
 */
public class FrameSlideTimeline {
    /**
     * Grid step in ms that moveFrame rounds trimmed edges to, and the smallest gap it keeps
     * between a clip's crop start and crop end.
     */
    public static final long SNAP_MS = 40;

    /**
     * Static, so every instance shares it; computeDuration writes it only after
     * enableDurationCache has been called on the writing instance.
     */
    public static long cachedDuration = 0;

    /**
     * Layout built by rebuildSegments, keyed by clip index, and cleared and refilled on every
     * rebuild. Several methods read it with get(i) for i below size(), which reaches every slot
     * only when the keys run from 0 without gaps.
     */
    private TreeMap<Integer, FrameSlideState> segments = new TreeMap<Integer, FrameSlideState>();

    /**
     * Clips keyed by position; rebuildSegments replaces this with the map passed to it, and
     * moveFrame edits the selected entry in place.
     */
    protected TreeMap<Integer, ClipInfo> frames = new TreeMap<Integer, ClipInfo>();
    public ZoomController timeBase;
    /**
     * Playhead in content pixels, without the getHalfWidth offset; getPlayheadTime converts it to
     * ms.
     */
    public int playhead = 0;
    protected int viewWidth = 0;
    private int trackHeight = 0;
    /**
     * Filled from the default display on the first getScreenWidth call and kept after that;
     * getVisibleSlots uses it to find the right screen edge.
     */
    private int cachedScreenWidth = 0;

    public long totalDuration = 0;

    private int selectedIndex = -1;
    private boolean pinned = false;
    private boolean cacheEnabled = false;
    /**
     * Set together by updateScale as reciprocals of each other; both stay 0 until a nonzero scale
     * is computed, and while they are 0 every conversion returns 0.
     */
    private double msPerPixel = 0;
    public double pixelsPerMs = 0;
    /**
     * Pixel shift that moveFrame sets when the start edge snaps to the playhead.
     */
    public int dragOffset = 0;
    public boolean enabled = true;
    
    /**
     * Distance in ms between the reference time and the dragged edge at the previous moveFrame
     * call. It starts far above 200, so the first call reads the playhead time.
     */
    private long snapThreshold = 43200000L;
    /**
     * Reference time that the last snap aligned to; moveFrame reuses it while the previous
     * distance is 200 ms or less.
     */
    private long lastFrame = 0;
    /**
     * True while the dragged edge is held at the snap point. It limits the haptic tick to one per
     * snap and keeps the grid value from overriding the snapped edge.
     */
    private boolean vibrated = false;
    Vibrator vibrator;
    
    /**
     * Upper bound for moveFrame's clamps, set through setTotalLength.
     */
    private long totalLength = 0;
    /**
     * Results of the latest computeSeekTime or computeSampledEndTime call.
     */
    long seekTime = -1;
    long lastEndTime = -1;
    private int leftPadding;
    /**
     * Scale source for computeSeekTime and computeSampledEndTime. The constructor points it at the
     * same controller as timeBase, so a change to one shows in the other.
     */
    protected ZoomController activeTimeBase;
    protected Map<Integer, StickerObject> stickers;
    protected Map<Integer, StickerObject> stickersSub;
    private Context context;
    /** Content x of the last touch down on the frame track, -1 before the first. */
    int clickX = -1;

    public FrameSlideTimeline(Context context) {
        // Order matters: timeBase must exist before activeTimeBase is aliased to it, and context
        // must be set before getScreenWidth reads the window service from it.
        initTimeBase();
        this.context = context;
        activeTimeBase = timeBase;
        viewWidth = getScreenWidth();
    }

    private long totalTransitionTime() {
        // Sum of dbTime across all transitions; 0 while disabled or when the editor returns no
        // list.
        long totalSendTime = 0;
        List<QhTransitionClip> list = getTransitions();
        if (list == null) return 0;
        for (int i = 0; i < list.size(); i++) {
            totalSendTime += (long) list.get(i).dbTime;
        }
        return totalSendTime;
    }

    public void setStickersSub(Map<Integer, StickerObject> stickersSub) {
        this.stickersSub = stickersSub;
    }

    public void setStickers(Map<Integer, StickerObject> stickers) {
        this.stickers = stickers;
    }

    public List<QhTransitionClip> getTransitions() {
        // A null here turns off transition overlap in rebuildSegments and the transition
        // subtraction in computeDuration.
        if (!enabled) return null;
        return EditorController.getInstance().getTransition();
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void refresh(boolean updateTimeScale) {
        // Rebuilds from the current clip map, with no view to invalidate.
        rebuildSegments(null, frames, updateTimeScale);
    }

    /**
     * Pixel length of the segment at the given index.
     *
     * @return length in pixels, 0 if there is no such segment
     */
    public int getSegmentLength(int index) {
        if (index >= 0 && index < segments.size()) {
            FrameSlideState slot = segments.get(index);
            if (slot != null) {
                return slot.currentIndex - slot.toIndex;
            }
        }
        return 0;
    }

    public int getHalfWidth() {
        // Offset in pixels between content x and screen x: half the view in normal mode, and
        // viewWidth divided by FrameSlideResources.defaultSpacing once pinned.
        if (pinned) {
            return viewWidth / FrameSlideResources.defaultSpacing;
        }
        return viewWidth / 2;
    }

    public int countFrames(int segmentIndex) {
        // Number of thumbnails a clip needs: its length divided by the time one trackHeight-wide
        // thumbnail covers, rounded up. For 5000 ms at 2000 ms per thumbnail the division gives 2
        // with 1000 left over, so the count is 3.
        ClipInfo item = frames.get(segmentIndex);
        if (item == null) return 0;
        long width = (item.endTime - item.startTime);
        long timeTick = pixelsToTime(trackHeight);
        int count = (int) (width/timeTick);
        long r = width % timeTick;
        if (r != 0) { count++; }
        return count;
    }

    public void setPlayhead(int playhead) {
        this.playhead = playhead;
    }

    public void setTrackHeight(int trackHeight) {
        this.trackHeight = trackHeight;
    }

    public int getScreenWidth() {
        // The width is read once and cached, so later display changes do not update it.
        if (cachedScreenWidth <= 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            cachedScreenWidth = display.getWidth();
        }
        return cachedScreenWidth;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setViewWidth(int width) {
        this.viewWidth = width;
    }

    public ClipInfo getSelectedFrame() {
        // Only pinned mode has a selected frame, and it is always clip 0; otherwise this returns
        // null.
        ClipInfo frame = null;
        if (pinned) {
        	if(getFrames()!=null&&!getFrames().isEmpty()){
        		 frame = getFrames().get(0);	
        	}
           
        }
        return frame;
    }

    /**
     * Get the segment under the playhead.
     *
     * @return key of the {@link FrameSlideState} under the playhead, or -1
     */
    public int getSelectedSegmentIndex() {
        IndexRange slot = findSlotAtPlayhead();
        if (slot != null) return slot.start;
        return -1;
    }

    public IndexRange findSlotAtPlayhead() {
        // Takes the first slot in key order whose pixel span holds the playhead, both ends
        // inclusive, so at a shared boundary the earlier slot wins. Inside that slot it takes the
        // first thumbnail whose span, with one pixel of slack, holds the playhead. If no thumbnail
        // matches, the search moves on to the next slot.
        Set<Integer> keys = segments.keySet();
        for (int id : keys) {
            FrameSlideState slot = segments.get(id);
            if (playhead >= slot.toIndex && playhead <= slot.currentIndex) {
                TreeMap<Integer, ClipItem> frames = segments.get(id).frameViews;
                if (frames != null) {
                    for (int idx = 0; idx < frames.size(); idx++) {
                        ClipItem item = frames.get(idx);
                        if (playhead >= item.offset && playhead <= (item.offset + item.width + 1)) {
                            IndexRange index = new IndexRange();
                            index.start = id;
                            index.end = idx;
                            return index;
                        }
                    }
                }
            }
        }
        return null;
    }

    public long getEndTime() {
        return computeEndTime(true);
    }

    public long computeSeekTime() {
        // Maps the end time onto the active scale. It steps through whole levels of
        // getLevelDuration ms, each worth multiSum (getValue added getStep times), then
        // interpolates the remainder. With levelDuration 1000 and multiSum 100, an end of 2500 ms
        // passes two levels (200) and adds 500 × 100 / 1000, giving 250.
        lastEndTime = getEndTime();
        float levelDuration = activeTimeBase.getLevelDuration();
        float sum = 0;
        float multiSum = 0;
        for (int i = 0; i < activeTimeBase.getStep(); i++) {
            multiSum += activeTimeBase.getValue();
        }
        long preMultiStep = 0;
        while (true) {
            float next = sum + levelDuration;
            float target = lastEndTime;
            if (next >= target) {
                seekTime = (long) (preMultiStep + (target - sum) * multiSum / levelDuration);
                return seekTime;
            }
            preMultiStep = (long) (preMultiStep + multiSum);
            sum = next;
        }
    }

    public long getTimelineLength() {
        // Clip total with the tail clip's 3000 ms removed and transitions subtracted; sticker end
        // times are not considered.
        return computeDuration(true);
    }

    public List<IndexRange> getVisibleSlots() {
        // Collects thumbnails from the one at the left screen edge, found by findSlotAtCursor,
        // through later slots. It stops at the first thumbnail that starts past the right edge,
        // playhead - getHalfWidth + cachedScreenWidth. The list is empty when nothing sits at the
        // left edge.
        List<IndexRange> visible = new ArrayList<IndexRange>();
        IndexRange indexRange = findSlotAtCursor();
        if (indexRange != null) {
            for (int i = indexRange.start; i < segments.size(); i++) {
                FrameSlideState slot = segments.get(i);
                int fi = 0;
                if (i == indexRange.start) {
                    fi = indexRange.end;
                }
                for (; fi < slot.frameViews.size(); fi++) {
                    ClipItem item = slot.frameViews.get(fi);
                    if (item != null && item.offset > playhead - getHalfWidth() + cachedScreenWidth) {
                        return visible;
                    }
                    IndexRange visRange = new IndexRange();
                    visRange.start = i;
                    visRange.end = fi;
                    visible.add(visRange);
                }
            }
        }
        return visible;
    }

    public void initTimeBase() {
        // Replaces timeBase with a new controller; this does not update activeTimeBase, which
        // keeps the earlier one.
        timeBase = new ZoomController();
        timeBase.buildLevels(1000L);
    }

    public boolean isPlayheadInSelected() {
        // True when the selected clip's slot spans the playhead, both ends inclusive.
        int selected = getSelectedIndex();
        if (selected >= 0) {
            FrameSlideState slot = getSegments().get(selected);
            if (slot != null && slot.toIndex <= playhead && slot.currentIndex >= playhead) {
                return true;
            }
        }
        return false;
    }

    public void enableDurationCache() {
        cacheEnabled = true;
    }

    public void pin() {
        // Pinned mode switches the half-width offset and lets getSelectedFrame and
        // getSingleFrameRect return clip 0. In moveFrame it turns off playhead snapping and leaves
        // startTime and endTime unchanged. No method here turns it off.
        this.pinned = true;
    }

    public boolean isOverlapping() {
        // Walks the slots in order, giving each the time span [timestamp, timestamp + clip
        // length]. A slot that starts before the previous one ends overlaps it. For example, if
        // the previous slot ends at 5000 ms and the next starts at 4000 ms, a playhead at 4500 ms
        // returns true.
        long playheadTime = getPlayheadTime();
        long previousEnd = 0;
        for (int i = 0; i < getSegments().size(); i++) {
            FrameSlideState slot = getSegments().get(i);
            if (slot != null) {
                long segmentStart = slot.timestamp;
                long segmentEnd = slot.timestamp + slot.target.endTime - slot.target.startTime;
                if (segmentStart < previousEnd) {
                    if (playheadTime >= segmentStart && playheadTime <= previousEnd) {
                        return true;
                    }
                }
                previousEnd = segmentEnd;
            }
        }
        return false;
    }

    public QhTransitionClip findTransition(List<QhTransitionClip> list, int index) {
        // Matches the transition whose first clip is index - 1 and whose second clip is index,
        // which is the one leading into clip index.
        if (!enabled) return null;
        int currentIndex = index;
        if (list == null) return null;
        for (int i = 0; i < list.size(); i++) {
            if (currentIndex == list.get(i).videoSecond && (currentIndex - 1) == list.get(i).videoFirst) {
                return list.get(i);
            }
        }
        return null;
    }

    public ClipInfo getFrame(int index) {
        if (frames.containsKey(index)) {
            return frames.get(index);
        }
        return null;
    }

    public int getFrameCount(int key) {
        // Same count as countFrames, but returns 0 while the scale gives 0 ms per thumbnail.
        ClipInfo item = frames.get(key);
        if (item == null) return 0;
        long timeTick = pixelsToTime(trackHeight);
        long length = item.endTime - item.startTime;
        if (timeTick == 0) return 0;
        int count = (int) (length / timeTick);
        long r = length % timeTick;
        if (r != 0) { count++; }
        return count;
    }

    public FrameSlideTimeline setTotalLength(long duration) {
        this.totalLength = duration;
        return this;
    }

    public IndexRange findSlotAtCursor() {
        // Like findSlotAtPlayhead, but tests the left screen edge, playhead - getHalfWidth clamped
        // to 0. It uses half-open spans and tries thumbnails from last to first.
        int cursorX = Math.max(0, playhead - getHalfWidth());
        Set<Integer> keys = segments.keySet();
        for (int id : keys) {
            FrameSlideState slot = segments.get(id);
            if (slot != null && (cursorX >= slot.toIndex && cursorX < slot.currentIndex)) {
                TreeMap<Integer, ClipItem> frames = slot.frameViews;
                if (frames != null) {
                    for (int idx = frames.size() - 1; idx >= 0; idx--) {
                        ClipItem item = frames.get(idx);
                        if ((cursorX >= item.offset) && (cursorX < item.offset + item.width)) {
                            IndexRange index = new IndexRange();
                            index.start = id;
                            index.end = idx;
                            return index;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get the total frames that should appear based on the base time scale
     *
     * @return int number of frames
     */
    public int getTotalFrameCount() {
        long tmpDuration = getTimelineLength();
        long theDuration = timeBase.getLevelDuration();
        long timeTick = tmpDuration / theDuration;
        long r = tmpDuration % theDuration;
        // Rounded up: a 2500 ms timeline at 1000 ms per level gives 3.
        if (r != 0) {
            timeTick++;
        }
        return (int) timeTick;
    }


    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public ClipItem getItem(int slot, int index) {
        FrameSlideState state = segments.get(slot);
        if (state != null && state.frameViews != null) {
            return state.frameViews.get(index);
        } else {
            return null;
        }
    }

    public TreeMap<Integer, ClipInfo> getFrames() {
        return frames;
    }

    public Rect getFrameRect(int position, int row) {
        // Screen rect of a clip placed end to end from getHalfWidth using each clip's full length.
        // Unlike the segment layout, it ignores transition overlap and the one-pixel gap between
        // clips. Returns null when any earlier clip key is missing.
        if (position < 0 || position >= frames.size()) return null;
        int extra = trackHeight;
        int hpixels = getHalfWidth();
        int size = frames.size();
        for (int i = 0; i < size; i++) {
            ClipInfo item = frames.get(i);
            if (item == null) return null;
            int itemHeight = (int) durationToPixels(item.endTime - item.startTime);
            if (position == i) {
                return new Rect(hpixels, row, hpixels + itemHeight, row + extra);
            }
            hpixels += itemHeight;
        }
        return null;
    }

    public long getSegmentEnd(int slotIndex) {
        // Returns the slot's start time on the timeline (timestamp). An index outside 0..size()-1
        // gives 0, and an in-range index with no slot gives -1.
        if (slotIndex >= 0 && slotIndex < segments.size()) {
            FrameSlideState slot = segments.get(slotIndex);
            if (slot != null) {
                return slot.timestamp;
            }
        } else {
            return 0;
        }
        return -1;
    }

    public long getPlayheadTime() {
        return pixelsToTime(playhead);
    }

    public Rect getSingleFrameRect(int trackHeight) {
        Rect result;
        // Only a pinned timeline holding exactly one clip gets a rect; any other case returns
        // null.
        if (pinned && frames != null && frames.size() == 1) {
            result = new Rect();
            ClipInfo item = frames.get(0);
            if (item != null) {
                // Uses the trimmed segment bounds, not startTime/endTime. If clip 0 is absent, an
                // empty Rect is returned.
                result.left = (int) durationToPixels(item.cropStartTime) + getHalfWidth();
                result.right = (int) durationToPixels(item.cropEndTime) + getHalfWidth();
                result.top = 0;
                result.bottom = trackHeight;
            }
            return result;
        }
        return null;
    }

    public void vibrate(long milliseconds) {
        // Looks up the vibrator once from the application context. Below API 26 nothing happens,
        // and any exception from the call is printed and swallowed.
        if (vibrator == null) {
            vibrator = (Vibrator) MediaApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibe = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                    if (vibe != null) {
                        vibrator.vibrate(vibe, (AudioAttributes) null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void rebuildSegments(View container,
                                TreeMap<Integer, ClipInfo> list, boolean updateTimeScale) {
        // frames is assigned before updateScale because the duration sums read it. Without a track
        // height or a nonzero scale, the method returns with segments empty and the view not
        // invalidated.
        segments.clear();
        totalDuration = 0;
        frames = list;
        List<QhTransitionClip> transition = getTransitions();
        if (updateTimeScale) {
            updateScale();
        }
        // width tracks timeline time in ms and leftPosition tracks content pixels. Both start at
        // -1, so the increment places the first present clip at 0, and each later clip starts one
        // ms and one pixel past the previous clip's end.
        long width = -1;
        int leftPosition = -1;
        if (trackHeight <= 0) {
            return;
        }
        // Time one thumbnail covers: trackHeight pixels, so a full thumbnail is as wide as the
        // track is tall.
        long hackThreshold = pixelsToTime(trackHeight);
        if (hackThreshold == 0) {
            return;
        }
        for (int segmentIndex = 0; segmentIndex < frames.size(); segmentIndex++) {
            ClipInfo item = frames.get(segmentIndex);
            if (item != null) {
                leftPosition++;
                width++;
                // Cleared on every rebuild; only a transition found below sets these again.
                item.trimTime = -1;
                item.duration = -1;
                if (transition != null) {
                    QhTransitionClip trans = findTransition(transition, segmentIndex);
                    // A transition into this clip pulls its start back by dbTime ms and the
                    // matching pixels, overlapping the previous clip. The previous clip records
                    // the time as duration and this clip records it as trimTime. For example, a
                    // previous end at 5000 ms with a dbTime of 1000 starts this clip at 4001 ms.
                    if (trans != null && segmentIndex > 0) {
                        frames.get(segmentIndex - 1).duration = (long) trans.dbTime;
                        frames.get(segmentIndex).trimTime = (long) trans.dbTime;
                        width -= (long) trans.dbTime;
                        leftPosition -= durationToPixels((long) trans.dbTime);
                    }
                }
                FrameSlideState slot = new FrameSlideState();
                slot.toIndex = leftPosition;
                slot.target = item;
                slot.fromIndex = segmentIndex;
                // timestamp is the clip's start on the timeline and toIndex its start pixel;
                // fromIndex repeats the key.
                slot.timestamp = width;
                long frameStart = item.startTime;
                long frameOut = frameStart;
                int frameIndex = 0;
                boolean last = false;
                // Full-width thumbnails until the next tick reaches endTime; the last one is
                // partial. For a 0..5000 ms clip at 2000 ms per thumbnail: 2000, 2000, 1000.
                while (!last) {
                    long frameUpper = frameStart + hackThreshold;
                    if (frameUpper >= item.endTime) {
                        last = true;
                    }
                    ClipItem frameItem = new ClipItem();
                    frameItem.segmentIndex = segmentIndex;
                    frameItem.frameIndex = frameIndex;
                    frameItem.offset = leftPosition;
                    frameItem.startTime = width;
                    frameItem.filePath = item.audioPath;
                    // Source position of the thumbnail, which advances by the thumbnail time
                    // multiplied by the clip speed.
                    frameItem.sourceStart = frameOut;
                    if (!last) {
                        frameItem.width = trackHeight;
                        frameItem.duration = hackThreshold;
                    } else {
                        frameItem.width = (int) durationToPixels(item.endTime - frameStart);
                        frameItem.duration = item.endTime - frameStart;
                    }
                    slot.frameViews.put(frameIndex, frameItem);
                    // Recomputed from the running time instead of by adding widths, so pixel
                    // rounding does not build up across thumbnails.
                    leftPosition = (int) durationToPixels(frameItem.duration + width);
                    width += frameItem.duration;
                    frameIndex++;
                    frameOut = (long) (frameOut + (hackThreshold * item.speed));
                    frameStart = frameUpper;
                }
                slot.currentIndex = leftPosition;
                segments.put(segmentIndex, slot);
            }
        }
        if (container != null) container.invalidate();
    }

    public long computeDuration(boolean isColorPlateFunction) {
        // Sums clip lengths (endTime - startTime) over keys 0..size-1. With isColorPlateFunction
        // set, 3000 ms come off when the editor's last clip has the tail style. Transition time is
        // subtracted next, but if the result drops below 0 the sum before transitions is returned.
        // totalDuration keeps the sum before transitions.
        totalDuration = 0;
        if (frames != null) {
            for (int i = 0; i < frames.size(); i++) {
                totalDuration += (frames.get(i).endTime - frames.get(i).startTime);
            }
            if (isColorPlateFunction) {
                List<MediaData> clipListData = EditorController.getInstance().getClipList();
                if (clipListData != null && clipListData.size() >= 1) {
                    if (clipListData.get(clipListData.size() - 1).mediaStyle == MediaStyle.tail) {
                        totalDuration -= 3000;
                    }
                }
            }
        }
        long finalTotalDuration = totalDuration - totalTransitionTime();
        if (finalTotalDuration < 0) finalTotalDuration = totalDuration;
        if (cacheEnabled) {
            cachedDuration = finalTotalDuration;
        }
        return finalTotalDuration;
    }

    public ClipInfo getFrameAtPlayhead() {
        // Bounds are strict, so a playhead exactly on a slot edge matches no clip.
        Set<Integer> keys = segments.keySet();
        for (int id : keys) {
            FrameSlideState slot = segments.get(id);
            if (slot != null) {
                if (playhead > slot.toIndex && playhead < slot.currentIndex) {
                    return segments.get(id).target;
                }
            }
        }
        return null;
    }

    public TreeMap<Integer, FrameSlideState> getSegments() {
        return segments;
    }

    public long toScreenX(long duration) {
        // Converts a time in ms to screen x: content pixels plus the half-width offset.
        long hpixels = getHalfWidth();
        return hpixels + durationToPixels(duration);
    }

    public List<IndexRange> getSegmentSlots() {
        List<IndexRange> results = new ArrayList<IndexRange>();
        for (int i = 0; i < segments.size(); i++) {
            IndexRange index = new IndexRange();
            index.end = 0;
            index.start = i;
            results.add(index);
        }
        return results;
    }

    public long computeSampledEndTime(boolean sampleGoodTime) {
        // With sampleGoodTime set, 3000 ms are added when the editor's last clip has the tail
        // style, the same amount computeDuration(true) subtracts; with false nothing is added. The
        // end is then mapped to pixels by the same level stepping as computeSeekTime, and
        // updateScale uses this result as the timeline's pixel width.
        long endTime = computeEndTime(sampleGoodTime);
        if (sampleGoodTime) {
            List<MediaData> clipListData = EditorController.getInstance().getClipList();
            if (clipListData != null && clipListData.size() >= 1) {
                if (clipListData.get(clipListData.size() - 1).mediaStyle == MediaStyle.tail) {
                    endTime += 3000;
                }
            }
        }
        lastEndTime = endTime;
        long preMultiStep = 0;
        float levelDuration = activeTimeBase.getLevelDuration();
        float sum = 0;
        float multiSum = 0;
        for (int i = 0; i < activeTimeBase.getStep(); i++) {
            multiSum += activeTimeBase.getValue();
        }
        while (true) {
            float next = sum + levelDuration;
            float target = endTime;
            if (next >= target) {
                seekTime = (long) (preMultiStep + (target - sum) * multiSum / levelDuration);
                return seekTime;
            }
            preMultiStep = (long) (preMultiStep + multiSum);
            sum = next;
        }
    }

    public IndexRange createSlot(int slotIndex) {
        IndexRange index = new IndexRange();
        index.end = 0;
        index.start = slotIndex;
        return index;
    }

    public long durationToPixels(long value) {
        // Truncates toward zero.
        return (long) (value * pixelsPerMs);
    }

    public long durationToPixelsExact(long value) {
        // Corrects the truncated width by one pixel after a round trip. With 0.1 px/ms and 10
        // ms/px, 1234 ms gives 123 px, which maps back to 1230 ms; that is below 1234, so 124 is
        // returned.
        long expectedWidth = durationToPixels(value);
        long actualValue = pixelsToTime((int) expectedWidth);
        if (actualValue < value) {
            expectedWidth += 1;
        } else if (actualValue > value) {
            expectedWidth -= 1;
        }
        return expectedWidth;
    }

    public int updateScale() {
        // The time width is computeEndTime(false), which covers clips, transitions and stickers
        // with the tail kept, and the pixel width is that time mapped through the active scale. If
        // 10000 ms map to 1000 px, pixelsPerMs becomes 0.1 and msPerPixel 10. Returns the pixel
        // width, or 0 with both factors zeroed when either side is 0.
        double trimDuration = computeEndTime(false);
        double duration = computeSampledEndTime(false);
        if (trimDuration != 0 && duration != 0) {
            msPerPixel = (trimDuration / duration);
            pixelsPerMs = (duration / trimDuration);
            return (int) duration;
        } else {
            msPerPixel = 0;
            pixelsPerMs = 0;
        }
        return 0;
    }

    public boolean moveFrame(int screenX, long oldTimeStampWithSpeed, boolean shiftBegin) {
        // Trims the selected clip's start (shiftBegin) or end by a drag of screenX pixels from
        // oldTimeStampWithSpeed. The new value is rounded to SNAP_MS, clamped, and when not pinned
        // may be replaced by a snap to the playhead. Returns false when a clamp changed the value;
        // if no clip is selected it returns false without rebuilding.
        boolean right = true;
        ClipInfo item = getFrames().get(getSelectedIndex());
        if (item == null) return false;
        long offsetInTime = pixelsToTime(screenX);
        long newTimeStampWithSpeed = oldTimeStampWithSpeed + offsetInTime;
        // ensure snaps to 0.04, the real end point shift
        long goodTimeStampWithSpeed = newTimeStampWithSpeed;
        // Rounds to the nearest multiple of SNAP_MS. 1234 has remainder 34, so it drops to 1200
        // and, since 34 > 20, rises to 1240; 1215 stays at 1200.
        if (newTimeStampWithSpeed % SNAP_MS != 0) {
            goodTimeStampWithSpeed -= newTimeStampWithSpeed % SNAP_MS;
        }
        long threashold = newTimeStampWithSpeed % SNAP_MS;
        if (threashold > SNAP_MS / 2) {
            goodTimeStampWithSpeed += SNAP_MS;
        }
        // Start time on the timeline of the slot keyed by item.index.
        long currentTimeStampWithSpeed = getSegmentEnd(item.index);
        // These clamps apply in order and the last one wins. The start stays at least SNAP_MS
        // before cropEndTime, at or above 0, and below totalLength - SNAP_MS.
        if (shiftBegin) {
            if (goodTimeStampWithSpeed >= item.cropEndTime) {
                goodTimeStampWithSpeed = item.cropEndTime;
                right = false;
            }
            if (item.cropEndTime - goodTimeStampWithSpeed < SNAP_MS) {
                goodTimeStampWithSpeed = item.cropEndTime - SNAP_MS;
                right = false;
            }
            if (goodTimeStampWithSpeed < 0) {
                goodTimeStampWithSpeed = 0;
                right = false;
            }
            if (goodTimeStampWithSpeed >= totalLength - SNAP_MS) {
                goodTimeStampWithSpeed = totalLength - SNAP_MS;
                right = false;
            }
        } else {
            // The end stays at least SNAP_MS after cropStartTime, at or above SNAP_MS, and below
            // totalLength/speed - SNAP_MS.
            if (goodTimeStampWithSpeed - item.cropStartTime < SNAP_MS) {
                goodTimeStampWithSpeed = item.cropStartTime + SNAP_MS;
                right = false;
            }
            if (goodTimeStampWithSpeed < SNAP_MS) {
                goodTimeStampWithSpeed = SNAP_MS;
                right = false;
            }
            if (goodTimeStampWithSpeed >= (totalLength * 1.0f / item.speed) - SNAP_MS) {
                goodTimeStampWithSpeed = (long) (totalLength * 1.0f / item.speed) - SNAP_MS;
                right = false;
            }
        }

        if (!pinned) {
            long timeReference;
            // While the previous distance is 200 ms or less, the reference stays at lastFrame
            // instead of reading the playhead again.
            if (snapThreshold > 200) {
                timeReference = getPlayheadTime();
            } else {
                timeReference = lastFrame;
            }

            // Distance in ms from the reference to where the dragged edge would land on the
            // timeline. For the end, that is the slot start plus the edge's offset inside the
            // crop; for the start, it is the slot start plus the raw drag.
            int endMove = (int) (timeReference - (currentTimeStampWithSpeed + goodTimeStampWithSpeed - item.cropStartTime));
            int needMove = shiftBegin ? (int) (timeReference - (currentTimeStampWithSpeed + offsetInTime)) : endMove;
            int absMoved = Math.abs(needMove);
            // Snaps only while the distance is shrinking, or holding while already snapped, and is
            // under 200 ms. For example, with the playhead at 5000 ms, slot start 1000,
            // cropStartTime 0 and a grid end of 3960, endMove is 40. The end then becomes 4000 and
            // lands at 5000 on the timeline.
            if (absMoved < snapThreshold || (absMoved == snapThreshold && vibrated)) {
                if (absMoved < 200) {
                    if (shiftBegin) {
                        // The new start is the drag's original value plus the gap from the slot
                        // start to the reference.
                        long newBeginShift = (timeReference - currentTimeStampWithSpeed) + oldTimeStampWithSpeed;
                        // 保证分割的时间到右端点至少0.04（一帧时间）的余量，下同。
                        if (item.endTime - newBeginShift >= SNAP_MS && (item.cropEndTime - newBeginShift) > SNAP_MS) {
                            item.cropStartTime = newBeginShift;
                            item.startTime = newBeginShift; // update start time
                            dragOffset = (int) durationToPixels((timeReference - currentTimeStampWithSpeed));
                            if (!vibrated) {
                                vibrated = true;
                                vibrate(8);
                            }
                        }
                    } else {
                        long newEndShift = (timeReference - currentTimeStampWithSpeed + item.cropStartTime);
                        if (newEndShift - item.startTime >= SNAP_MS && newEndShift - item.cropStartTime > SNAP_MS) {
                            item.cropEndTime = newEndShift;
                            item.endTime = item.cropEndTime; //update end time
                            if (!vibrated) {
                                vibrated = true;
                                vibrate(8);
                            }
                        }
                    }
                    lastFrame = timeReference;
                }
            } else {
                // Moving away clears the snap, so the grid value applies below and the next snap
                // vibrates again.
                vibrated = false;
            }
            // Kept for the next call's comparison and for choosing its reference.
            snapThreshold = Math.abs(absMoved);
        }
        // While snapped, the value set above stands and the grid value is dropped; pinned mode
        // changes only the crop bounds.
        if (!vibrated) {
            if (shiftBegin) {
                item.cropStartTime = goodTimeStampWithSpeed;
                if (!pinned) {
                    item.startTime = goodTimeStampWithSpeed;
                }
            } else {
                item.cropEndTime = goodTimeStampWithSpeed;
                if (!pinned) {
                    item.endTime = goodTimeStampWithSpeed;
                }
            }
        }
        // Rebuilds with updateTimeScale true, because a new clip length changes the total and with
        // it the scale.
        refresh(true);
        return right;
    }

    public Rect getSegmentRect(int slotIndex, int row) {
        FrameSlideState slot = segments.get(slotIndex);
        if (slot != null) {
            // Slot span shifted by getHalfWidth into screen x, trackHeight tall from row.
            return new Rect(getHalfWidth() + slot.toIndex, row, getHalfWidth() + slot.currentIndex, row + trackHeight);
        }
        return null;
    }

    public long computeEndTime(boolean isColorPlate) {
        // Returns the latest end among the clip total and the end times of stickers in both maps.
        long oEndTimeStamp = computeDuration(isColorPlate);
        long endTimeStamp = oEndTimeStamp;
        if (stickers != null && stickers.size() > 0) {
            for (int key : stickers.keySet()) {
                StickerObject obj = stickers.get(key);
                if (obj != null) {
                    long newStickerEndTime = obj.getEndTime();
                    if (newStickerEndTime > endTimeStamp) {
                        endTimeStamp = newStickerEndTime;
                    }
                }
            }
        }
        if (stickersSub != null && stickersSub.size() > 0) {
            for (int key : stickersSub.keySet()) {
                StickerObject obj = stickersSub.get(key);
                if (obj != null) {
                    long newStickerEndTime = obj.getEndTime();
                    if (newStickerEndTime > endTimeStamp) {
                        endTimeStamp = newStickerEndTime;
                    }
                }
            }
        }
        return endTimeStamp;
    }

    public Rect getItemRect(IndexRange index, int row) {
        ClipItem item = getItem(index.start, index.end);
        if (item != null) {
            Rect rect = new Rect();
            rect.left = item.offset + getHalfWidth();
            rect.right = rect.left + item.width;
            rect.top = row;
            rect.bottom = rect.top + trackHeight;
            return rect;
        }
        return null;
    }

    public Rect getItemRectAt(IndexRange index, int row, int screenX) {
        // Same as getItemRect, but uses screenX as the origin instead of getHalfWidth.
        ClipItem item = getItem(index.start, index.end);
        if (item != null) {
            Rect rect = new Rect();
            rect.left = item.offset + screenX;
            rect.right = rect.left + item.width;
            rect.top = row;
            rect.bottom = rect.top + trackHeight;
            return rect;
        }
        return null;
    }

    public Rect getPreviewRect(int row, int itemWidth, int parentHeight, boolean isActive) {
        // Places the add icon. With no last slot, as when segments is empty, it sits at half the
        // view width, centred in parentHeight from row. Otherwise its right edge is the playhead
        // plus the icon width plus 10 dp, and its height keeps the icon's aspect ratio, centred on
        // the last slot. For a 60×40 icon at density 2 with the playhead at 500: right 580, left
        // 520, height 40.
        float maxSize = 0;
        maxSize = context.getResources().getDisplayMetrics().density;
        Rect previewRect;
        Rect frameRect = null;
        if (segments != null) {
            frameRect = getSegmentRect(segments.size() - 1, row);
        }
        previewRect = new Rect();
        if (frameRect == null) {
            row = row + (parentHeight - FrameSlideResources.videoAddFrameIcon.getWidth()) / 2;
            previewRect = new Rect(0, row, 0, row + FrameSlideResources.videoAddFrameIcon.getWidth());
            previewRect.left = viewWidth / 2;
            previewRect.right = previewRect.left + FrameSlideResources.videoAddFrameIcon.getWidth();
        } else {
            long itemWidthSelected = FrameSlideResources.videoAddFrameIcon.getWidth();
            long right = (long) (playhead + itemWidthSelected + 10 * maxSize);
            long left = itemWidthSelected;
            if (itemWidthSelected < FrameSlideResources.videoAddFrameIcon.getWidth()) {
                left = FrameSlideResources.videoAddFrameIcon.getWidth();
            }
            previewRect.right = (int) right;
            previewRect.left = (int) (right - left);
            int height = previewRect.width() * FrameSlideResources.videoAddFrameIcon.getHeight() / FrameSlideResources.videoAddFrameIcon.getWidth();
            previewRect.top = frameRect.centerY() - height / 2;
            previewRect.bottom = previewRect.top + height;
        }
        return previewRect;
    }

    public IndexRange findSlotAt(int x, int y, int row) {
        // Hit test in screen coordinates. y must lie within the track row, both ends inclusive,
        // and x strictly inside a slot and then a thumbnail, both shifted by getHalfWidth;
        // thumbnails are tried from last to first.
        if (y >= row && y <= row + trackHeight) {
            Set<Integer> keys = segments.keySet();
            for (int id : keys) {
                FrameSlideState slot = segments.get(id);
                if (x > slot.toIndex + getHalfWidth() && x < slot.currentIndex + getHalfWidth()) {
                    TreeMap<Integer, ClipItem> frames = segments.get(id).frameViews;
                    if (frames != null) {
                        for (int idx = frames.size() - 1; idx >= 0; idx--) {
                            ClipItem item = frames.get(idx);
                            if ((x > item.offset + getHalfWidth()) && (x < item.offset + item.width + getHalfWidth())) {
                                IndexRange index = new IndexRange();
                                index.start = id;
                                index.end = idx;
                                return index;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public long scaleTimeByTimeBase(long duration) {
        // Maps a duration with the same level stepping as computeSeekTime, but on timeBase set for
        // the moment to its last level and to the value from getTickSizeAlt(2). The saved index,
        // step and value are restored before the only return. That matters because the constructor
        // makes timeBase the same object as activeTimeBase.
        float value = duration;
        int tmpIndex = timeBase.getIndex();
        int tmpBase = timeBase.getStep();
        float tmpValue = timeBase.getValue();
        timeBase.setValue((float) timeBase.getTickSizeAlt(2));
        timeBase.setIndex(timeBase.getLevelCount() - 1);

        float timebaseUnit = timeBase.getLevelDuration();

        float sum = 0;
        float timebaseMultiUnit = 0;
        for (int i = 0; i < timeBase.getStep(); i++) {
            timebaseMultiUnit += timeBase.getValue();
        }
        long finalTimeStamp = 0;
        while (true) {
            float next = sum + timebaseUnit;
            if (next >= value) {
                timeBase.setStep(tmpBase);
                timeBase.setIndex(tmpIndex);
                timeBase.setValue(tmpValue);
                return (long) (finalTimeStamp + (value - sum) * timebaseMultiUnit / timebaseUnit);
            }
            finalTimeStamp = (long) (finalTimeStamp + timebaseMultiUnit);
            sum = next;
        }
    }

    public long pixelsToTime(int pixels) {
        // Truncates toward zero and returns 0 until updateScale has set msPerPixel.
        return (long) (pixels * msPerPixel);
    }


    public int getClickX() {
        return clickX;
    }

    /**
     * Selects the clip whose slot holds the content x (half-open, shifted by half the view
     * width); nothing changes when no slot holds it.
     */
    public void selectByClickX(int x) {
        for (int id : segments.keySet()) {
            FrameSlideState slot = segments.get(id);
            if (slot != null && x >= slot.toIndex + getHalfWidth() && x < slot.currentIndex + getHalfWidth()) {
                selectedIndex = id;
                return;
            }
        }
    }

    /**
     * Start pixel of the clip's slot, or -1 when there is no such slot.
     */
    public int getClipTimeIndex(int index) {
        FrameSlideState slot = segments.get(index);
        if (slot != null) {
            return slot.toIndex;
        }
        return -1;
    }

    /**
     * True when the clip under the playhead has a filter key frame within SNAP_MS of the
     * playhead. Key frame times are source times, as the clip's startTime is.
     */
    public boolean hasKeyFrame() {
        int index = getSelectedSegmentIndex();
        // A playhead over no thumbnail gives index -1, which has no slot, so the method returns
        // false.
        FrameSlideState slot = segments.get(index);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        if (slot == null || slot.target == null || clips == null || index >= clips.size()) {
            return false;
        }
        MediaData mediaData = clips.get(index);
        if (mediaData == null || mediaData.qhlut == null || mediaData.qhlut.mapKeyFrameDatas == null) {
            return false;
        }
        // Time into the slot on the timeline, multiplied by the clip speed, plus the clip's
        // startTime. A slot at 1000 ms with the playhead at 3000 ms, speed 2 and startTime 500
        // gives 4500.
        long sourceTime = slot.target.startTime + (long) ((getPlayheadTime() - slot.timestamp) * slot.target.speed);
        for (Long time : mediaData.qhlut.mapKeyFrameDatas.keySet()) {
            if (time != null && Math.abs(time - sourceTime) < SNAP_MS) {
                return true;
            }
        }
        return false;
    }

}
