/*
 * Draws and drives the music track strip of a timeline editor: a header band, one block per audio
 * item with its waveform, fade shapes, beat marks, icon and title, and, for the selected item, an
 * outline frame plus time labels. refreshAudioList reads the audio list from StickerAudioManager,
 * keys the type-0 items into stickerMap, sorts them into stickerList by start time, and calls
 * setDragEnabled to rebuild the per-pixel waveform arrays that drawWaveform reads. Horizontal
 * positions come from dataController, and each vertical position is trackTop + slideOffset -
 * scrollOffset2. setEditing switches select mode and queues the animators that move slideOffset
 * between -40dp and 0. Touch handling limits events to the track band and hit-tests items by
 * screen x.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.StickerObject;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.internal.controller.WaveLevel;

import common.event.EventBusHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields used here but not declared here, such as stickerMap, stickerList, selectedIndex,
 * scrollOffset, touchX, touchY and the drag flags, are inherited from BaseSlideStickerView. The
 * drawing helpers share one Paint and several Path fields, so they must run on the UI thread in
 * the order onDraw calls them.
 */
public class NewMusicBgSlideView extends BaseSlideStickerView {

    /**
     * Read once at construction. Each dp size in this class is a literal multiplied by it, so 126
     * * density is 378px on a 3x screen.
     */
    private final float density = getContext().getResources().getDisplayMetrics().density;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selectMode = false;

    /**
     * Top of the track band before the animated slide. Each y test and draw call adds slideOffset
     * and subtracts scrollOffset2 from it.
     */
    float trackTop = 126 * density;
    float bottomPadding = 6 * density;
    /**
     * Height of the track band. Its bottom edge is trackTop + slideOffset + waveHeight -
     * scrollOffset2.
     */
    float waveHeight = 32 * density;
    /**
     * Written only by the show and hide animators, between -40dp and 0. It moves the whole band,
     * and with it the hit areas, up or down.
     */
    private float slideOffset;
    /**
     * Vertical scroll amount subtracted from each y coordinate of the band.
     */
    private float scrollOffset2 = 0f;
    private final float minOffset = 0f;
    private boolean firstLayout = true;
    /**
     * Set in onDraw and then read by drawMusicTracks, drawWaveform and onTouchEvent, so their
     * bounds follow the last frame drawn.
     */
    private int visibleStart;
    /**
     * One entry per timeline pixel, holding levels from 0 to 255/256. setDragEnabled rebuilds it,
     * and it stays null while the timeline has no width.
     */
    private double[] leftWave;
    private double[] rightWave;

    /**
     * One-shot flags used by setEditing. Each is set on one mode change and consumed on the
     * opposite one, so each slide animation plays once per switch.
     */
    private boolean needsShowAnim = false;
    private boolean needsHideAnim = false;
    /**
     * Toggled through startAutoScroll. While false, onDraw draws nothing at all.
     */
    private boolean drawEnabled = true;

    /**
     * Reused on each frame to avoid allocations. The fade paths are rebuilt by setEndTimeClamped
     * and setStartTimeClamped just before drawFades draws them.
     */
    Path wavePath = new Path();
    Path fadeInPath = new Path();
    Path fadeOutPath = new Path();
    Path fadeInStrokePath = new Path();
    Path fadeOutStrokePath = new Path();
    float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 10, 10};
    SliderStateListener notifySlideHintListener;

    /**
     * Created lazily on first use and reused afterwards. onDetachedFromWindow cancels both.
     */
    private ValueAnimator showAnimator, hideAnimator;
    private boolean pendingUpdate;
    private boolean awaitingShow;

    public NewMusicBgSlideView(Context context) {
        super(context);
    }

    public NewMusicBgSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMusicBgSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Computes a right bound of scrollOffset plus one frame width, capped at the timeline's pixel
     * length plus half a frame. The editor seeks to the controller's current playhead only when
     * touchX lies between half a frame and that bound. With frameWidth 1000, scrollOffset 200 and
     * a 600px timeline, the bound is min(1200, 1100) = 1100, so touchX 700 seeks and touchX 1150
     * does not. The seek always uses the playhead time, not targetTime.
     */
    private void autoScroll(long targetTime, boolean updateTimeline) {
        long newOffset = scrollOffset + NewFrameSlideView.frameWidth;
        long maxOffset = dataController.durationToPixels(dataController.getTimelineLength());
        if (newOffset > maxOffset + NewFrameSlideView.frameWidth / 2) {
            newOffset = maxOffset + NewFrameSlideView.frameWidth / 2;
        }
        if (touchX > NewFrameSlideView.frameWidth / 2 && touchX < newOffset) {
            editorFragment.seekEditor(dataController.getPlayheadTime(), updateTimeline);
        }
    }

    @Override
    protected void selectSticker(int index) {
        // An index of -1 clears the selection without changing the fragment mode. Any other index
        // also switches the fragment into music mode.
        selectedIndex = index;
        if (index != -1) {
            editorFragment.switchMode(FrameSlideFragment.MODE_MUSIC);
        }
        invalidate();
    }

    /**
     * Finds the latest end time among the audio beans and compares it with the playhead, allowing
     * 40 units of slack. With a latest end of 5000 and a playhead of 5030, 5000 >= 4990 gives
     * true. An empty map, or beans that all end at 0, give false.
     */
    public boolean hasTrailingAudio(long playheadTime) {
        long latestEndTime = 0;
        for (Integer id : stickerMap.keySet()) {
            if (stickerMap.get(id) instanceof BaseAudioBean) {
                BaseAudioBean note = (BaseAudioBean) stickerMap.get(id);
                if (note != null) {
                    if (note.getEndTime() > latestEndTime) {
                        latestEndTime = note.getEndTime();
                    }
                }
            }
        }
        if (latestEndTime > 0) {
            return latestEndTime >= playheadTime - 40;
        }
        return false;
    }

    /**
     * Outside select mode, a touch only switches to music mode, asks autoScroll to seek, and
     * reports false. In select mode the touch is always consumed, and it seeks to the touched time
     * only when it is not over an item.
     */
    @Override
    protected boolean canInteract() {
        if (!selectMode) {
            editorFragment.switchMode(FrameSlideFragment.MODE_MUSIC);
            autoScroll(-1L, false);
            return false;
        }
        // dispatchDrag returns false when touchX lies inside some item's widened hit span, so a
        // touch on an item returns here without seeking.
        if (!stickerMap.isEmpty() && !dispatchDrag((int) touchX, 0)) {
            return true;
        }
        // Converts the touch x to a timeline time by first removing the half-frame lead-in that
        // sits before the timeline origin on screen.
        autoScroll(dataController.pixelsToTime((int) (touchX - NewFrameSlideView.frameWidth / 2)), true);
        return true;
    }

    /**
     * Returns true only in select mode and only when x lies outside every item's span, which runs
     * from 40dp before its start to 22dp after its end. At density 3, an item from 300px to 600px
     * covers 180px to 666px, so x = 170 gives true. An empty map in select mode also gives true.
     */
    protected boolean dispatchDrag(int x, int y) {
        if (!selectMode) return false;
        for (Integer id : stickerMap.keySet()) {
            StickerObject sticker = stickerMap.get(id);
            long leftPx = dataController.toScreenX(sticker.getStartTime());
            long rightPx = dataController.toScreenX(sticker.getEndTime());
            if (x > leftPx - 40 * density && x < rightPx + 22 * density) {
                return false;
            }
        }
        return true;
    }

    /**
     * Slides the band from -40dp back to 0 over 250 ms. Update listeners are removed before adding
     * one, so repeated calls don't stack listeners, and each frame redraws the view.
     */
    public void resetDrag() {
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(-40 * density, 0f);
            showAnimator.setDuration(250);
        }
        showAnimator.removeAllUpdateListeners();
        showAnimator.addUpdateListener(animation -> {
            slideOffset = (Float) animation.getAnimatedValue();
            invalidate();
        });
        showAnimator.start();
    }

    @Override
    public void onTouchDown(MotionEvent event) {
    }

    @Override
    public void onTouchMove(MotionEvent event) {
    }

    @Override
    public void onTouchUp(MotionEvent event) {
    }

    /**
     * Gives the y of the band's bottom edge. At density 2 with slideOffset 0 and scrollOffset2 0,
     * this is 252 + 64 = 316.
     */
    public int getMusicBottomPos() {
        return (int) (trackTop + slideOffset + waveHeight - scrollOffset2);
    }

    public StickerObject getSelectSticker() {
        return stickerMap.get(selectedIndex);
    }

    /**
     * Returns the first audio bean, in map order, whose range strictly contains the playhead. A
     * playhead exactly on a start or end gives no match, and so does a playhead over a gap.
     */
    public StickerObject getSplitePosSticker() {
        long time = dataController.getPlayheadTime();
        for (Integer id : stickerMap.keySet()) {
            if (stickerMap.get(id) instanceof BaseAudioBean) {
                BaseAudioBean sticker = (BaseAudioBean) stickerMap.get(id);
                if (time > sticker.getStartTime() && time < sticker.getEndTime()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * Mirror of resetDrag: animates slideOffset from 0 to -40dp over 250 ms.
     */
    public void syncTimeMarkState() {
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(0, -40 * density);
            hideAnimator.setDuration(250);
        }
        hideAnimator.removeAllUpdateListeners();
        hideAnimator.addUpdateListener(animation -> {
            slideOffset = (Float) animation.getAnimatedValue();
            invalidate();
        });
        hideAnimator.start();
    }

    public void getSelectedEdgeTime() {
    }

    public void rebuildTimeMarks() {
    }

    /**
     * Finds the bean with the latest end and lets it grow back to its untrimmed end, which is
     * start + orgDuration - playOffset. With start 1000, orgDuration 8000 and offset 2000, the
     * untrimmed end is 7000. A current end of 5000 then becomes min(playerDuration - 40, 7000),
     * and the audio is released after its end changes. A bean already at or beyond that end is
     * left alone.
     */
    public void updateBoundaries() {
        long latestEnd = 0;
        BaseAudioBean last = null;
        for (Integer id : stickerMap.keySet()) {
            if (stickerMap.get(id) instanceof BaseAudioBean) {
                BaseAudioBean sticker = (BaseAudioBean) stickerMap.get(id);
                if (sticker != null && sticker.getEndTime() > latestEnd) {
                    latestEnd = sticker.getEndTime();
                    last = sticker;
                }
            }
        }
        if (last != null) {
            long naturalEnd = last.getStartTime() + last.getOrgDuration();
            long trimmedEnd = naturalEnd - last.getPlayOffsetTime();
            if (trimmedEnd > last.getEndTime()) {
                last.setEndTime(Math.min(PlayerLayoutControler.getInstance().getDuration() - 40, trimmedEnd));
                StickerAudioManager.getInstance().releaseAudio(last);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops running animators from calling invalidate on a detached view.
        // Removing the listeners first means a cancel can't deliver one last update.
        if (hideAnimator != null) {
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.removeAllUpdateListeners();
            showAnimator.cancel();
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public NewMusicBgSlideView startAutoScroll(boolean enabled) {
        drawEnabled = enabled;
        return this;
    }

    /**
     * The drawing order matters. Unselected items are drawn first, then the dim overlay, then the
     * selected item, so the selected item stays undimmed above the overlay. The frame and time
     * labels go on last.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawEnabled) return;
        if (isInEditMode()) return;

        // visibleStart never falls below half a frame, because the timeline begins half a frame in
        // on screen. visibleEnd stops half a frame past the timeline's end. With frameWidth 800
        // and a 300px timeline at scrollOffset 0, visibleStart is 400 and visibleEnd is min(1200,
        // 700) = 700.
        visibleStart = (int) Math.max(scrollOffset, NewFrameSlideView.frameWidth / 2);
        long visibleEnd = visibleStart + NewFrameSlideView.frameWidth;
        long totalPx = dataController.durationToPixels(dataController.getTimelineLength());
        if (visibleEnd > totalPx + NewFrameSlideView.frameWidth / 2) {
            visibleEnd = totalPx + NewFrameSlideView.frameWidth / 2;
        }

        drawMusicHeader(canvas, 0, visibleStart, visibleEnd);

        // Unlike visibleEnd, this right clip is not capped at the timeline length, so items that
        // run past the project end are still drawn up to one frame width.
        long scrollRight = visibleStart + NewFrameSlideView.frameWidth;
        drawMusicTracks(canvas, scrollRight, 0, false);

        drawDimOverlay(canvas);

        drawMusicTracks(canvas, scrollRight, 0, true);

        // Reports an unlocked state when nothing selected can be drawn. drawAudioFrame reports the
        // locked state when a frame is drawn.
        if (!selectMode || selectedIndex == -1
                || stickerMap.get(selectedIndex) == null) {
            if (notifySlideHintListener != null) {
                notifySlideHintListener.onTrackLockChanged(false);
            }
            return;
        }

        if (stickerMap.get(selectedIndex) instanceof BaseAudioBean) {
            BaseAudioBean note = (BaseAudioBean) stickerMap.get(selectedIndex);
            long left = dataController.toScreenX(note.getStartTime());
            long right = dataController.toScreenX(note.getEndTime());
            long drawL = Math.max(left, visibleStart);
            long drawR = Math.min(right, scrollRight);
            // An item counts as visible when its clipped left edge, its right edge, or its whole
            // span touches a window from visibleStart to visibleStart + 1.625 frame widths. With
            // frameWidth 800, that window runs 1300px wide. The same test appears in drawWaveform
            // and drawMusicTracks.
            if ((drawL >= visibleStart && drawL < visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)
                    || (drawR > visibleStart && drawR < visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)
                    || (drawL < visibleStart && drawR > visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)) {
                drawL = Math.max(drawL, visibleStart);
                drawR = Math.min(drawR, scrollRight);
                drawTimeLabels(note, canvas, 0, drawL, drawR);
                drawAudioFrame(note, canvas, (int) drawL, 0, (int) (drawR - drawL));
                // This guide branch runs at most once, because the static flag is cleared before
                // acting. It then drops the selection and returns the editor to clip mode at
                // scroll 0.
                if (GuideSpInfoUtils.guideFlagB && GuideSpInfoUtils.getInstance().isFirstMusicMute()) {
                    GuideSpInfoUtils.guideFlagB = false;
                    editorFragment.frameSlideView.clearSelection();
                    editorFragment.switchMode(FrameSlideFragment.MODE_CLIP);
                    editorFragment.scrollSlidesTo(0);
                    if (editorFragment.getFrameSlide() != null && !editorFragment.getFrameSlide().widthReady) {
                        EventBusHelper.post(new EventbusEvents.WidthEvent());
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class always sees the event first, so its touch state stays current even when
        // the result below is replaced with false.
        boolean result = super.onTouchEvent(event);
        List<BaseAudioBean> showAudioList = StickerAudioManager.getInstance().getAudioList();
        long trackEnd = 0;
        if (showAudioList != null && showAudioList.size() > 0) {
            // Only MusicBean items count toward the right edge of the touch area. After sorting by
            // start, the last entry has the latest start, and its end gives trackEnd.
            List<BaseAudioBean> musicOnly = new ArrayList<>();
            for (BaseAudioBean audio : showAudioList) {
                if (audio instanceof MusicBean) {
                    musicOnly.add(audio);
                }
            }
            if (musicOnly.size() > 0) {
                sortAudioList(musicOnly);
                BaseAudioBean maybeAudioBean = musicOnly.get(musicOnly.size() - 1);
                trackEnd = dataController.durationToPixels(maybeAudioBean.getEndTime());
            }
        }
        long totalWidth = dataController.durationToPixels(dataController.getTimelineLength());
        // trackEnd never falls below the timeline's pixel length, so an empty list or short music
        // still allows touches across the whole timeline.
        if (trackEnd < totalWidth) {
            trackEnd = dataController.durationToPixels(dataController.getTimelineLength());
        }
        // Rejects touches above or below the band, or more than one icon width left of
        // visibleStart. On the right, when half a frame past visibleStart goes beyond trackEnd,
        // the limit is trackEnd + half a frame + icon width; otherwise it is one frame past
        // visibleStart plus an icon width.
        if (touchY < trackTop + slideOffset - scrollOffset2
                || touchY > trackTop + slideOffset - scrollOffset2 + waveHeight
                || touchX < visibleStart - FrameSlideResources.iconWidth
                || touchX > (visibleStart + NewFrameSlideView.frameWidth / 2 > trackEnd ? trackEnd + NewFrameSlideView.frameWidth / 2 + FrameSlideResources.iconWidth : visibleStart + NewFrameSlideView.frameWidth + FrameSlideResources.iconWidth)) {
            return false;
        }
        return result;
    }

    @Override
    public void setDataController(FrameSlideTimeline c) {
        dataController = c;
    }

    public void setNotifySlideHintListener(SliderStateListener listener) {
        notifySlideHintListener = listener;
    }

    /**
     * Posts through a main-looper Handler, so the update in SetAudioRunnable runs on the UI thread
     * whichever thread calls this.
     */
    public void postAudioUpdate(BaseAudioBean bean) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new SetAudioRunnable(this, bean));
    }

    /**
     * Returns true whenever time falls in an item's range [start, end), even inside the 1000 ms
     * debounce since lastClickTime. A real selection change, with its listener and overlay update,
     * happens only after the debounce and only for an item not already selected.
     */
    public boolean selectAudioAt(long time) {
        for (Integer id : stickerMap.keySet()) {
            if (stickerMap.get(id) instanceof BaseAudioBean) {
                BaseAudioBean sticker = (BaseAudioBean) stickerMap.get(id);
                if (time >= sticker.getStartTime() && time < sticker.getEndTime()) {
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        if (sticker.getIndex() != selectedIndex) {
                            if (movieFrameListener != null && sticker.getIndex() != selectedIndex) {
                                movieFrameListener.onStickerSelected(true, sticker.getIndex(), stickerMap.get(sticker.getIndex()));
                            }
                            selectSticker(sticker.getIndex());
                            if (editorFragment != null) {
                                try {
                                    editorFragment.updateEditorOverlay(false, sticker.getIndex());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Marks that an item was picked. The next debounced miss uses this to
                        // decide whether to clear the selection.
                        isMovingSticker = true;
                    }
                    return true;
                }
            }
        }
        // A miss clears the selection only if an item was previously picked and no edge drag or
        // other drag is active. isMovingSticker is reset after the debounce in either case.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            if (isMovingSticker) {
                if (movieFrameListener != null) {
                    movieFrameListener.onLayerChanged(-1);
                }
                if (!isDraggingStart && !isDraggingEnd && !hasActiveDrag) {
                    editorFragment.applyModeChange(false);
                    selectSticker(-1);
                    if (editorFragment != null) {
                        try {
                            editorFragment.updateEditorOverlay(false, -1);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            isMovingSticker = false;
        }
        return false;
    }

    @Override
    protected int findStickerIndexAt(int x, int y) {
        for (Integer id : stickerMap.keySet()) {
            StickerObject sticker = stickerMap.get(id);
            long leftPx = dataController.toScreenX(sticker.getStartTime());
            long rightPx = dataController.toScreenX(sticker.getEndTime());
            if (x > leftPx - 40 * density && x < rightPx + 22 * density) {
                if (y > trackTop + slideOffset - scrollOffset2 && y < getHeight() - bottomPadding) {
                    return id;
                }
            }
        }
        return -1;
    }

    /**
     * Looks up the bean at time within [start, end) and notifies the listener when it differs from
     * the current selection, without changing selectedIndex itself.
     */
    public BaseAudioBean findAudioAt(long time) {
        for (Integer id : stickerMap.keySet()) {
            if (stickerMap.get(id) instanceof BaseAudioBean) {
                BaseAudioBean note = (BaseAudioBean) stickerMap.get(id);
                if (time >= note.getStartTime() && time < note.getEndTime()) {
                    if (note.getIndex() != selectedIndex) {
                        if (movieFrameListener != null && note.getIndex() != selectedIndex) {
                            movieFrameListener.onStickerSelected(true, note.getIndex(), stickerMap.get(note.getIndex()));
                        }
                    }
                    return note;
                }
            }
        }
        return null;
    }

    @Override
    public void setEditorFragment(FrameSlideFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    /**
     * Paired state machine. Leaving select mode queues a hide slide (needsHideAnim) that plays on
     * the next entry, and entering queues a show slide (needsShowAnim) that plays on the next
     * exit. On the first exit, firstLayout only resets waveHeight and redraws, with no animation.
     */
    public void setEditing(boolean editing, boolean hasNextSelected, int curMode) {
        selectMode = editing;

        if (!selectMode) {
            // cancelSelection is called before the overlay update, so the overlay is refreshed
            // with no item selected (-1).
            cancelSelection();
            if (editorFragment != null) {
                try {
                    editorFragment.updateEditorOverlay(true, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (selectMode) {
            trackTop = 126 * density;
            if (awaitingShow) {
                rebuildTimeMarks();
                awaitingShow = false;
            }
            if (needsHideAnim) {
                syncTimeMarkState();
                needsHideAnim = false;
            }
            pendingUpdate = true;
            needsShowAnim = true;
        } else {
            trackTop = 126 * density;
            if (firstLayout) {
                waveHeight = 32 * density;
                invalidate();
                firstLayout = false;
            } else {
                // Leaving while in sticker mode defers a time-mark rebuild. It runs on a later
                // exit into clip mode or on the next entry into select mode, whichever comes
                // first.
                if (curMode == FrameSlideFragment.MODE_STICKER) {
                    getSelectedEdgeTime();
                    awaitingShow = true;
                }
                if (curMode == FrameSlideFragment.MODE_CLIP && awaitingShow) {
                    rebuildTimeMarks();
                    awaitingShow = false;
                }
                if (needsShowAnim) {
                    resetDrag();
                    needsShowAnim = false;
                }
                if (pendingUpdate) {
                    pendingUpdate = false;
                }
            }
            needsHideAnim = true;
        }
        // Rebuilds both waveform arrays from the cached wave data on every mode change.
        setDragEnabled(false);
    }

    /**
     * Draws the left channel upward from the band centre and the right channel downward, one
     * vertex per pixel. midY holds twice the centre and is halved where used. With trackTop 378,
     * waveHeight 96 and slideOffset 0, midY is 852 and the centre is 426. A level of 0.5 at volume
     * 100 rises 0.5*96*100/150/2 = 16px, to y 410. A volume of 0 is drawn as if it were 1.
     */
    private void drawWaveform(BaseAudioBean note, Canvas canvas, int offsetY, int startPos, int endPos, boolean selected) {
        int waveOffsetX = 0;
        if (selected) {
            // Shifts the selected item's waveform and beat marks by the same horizontal amount
            // that drawAudioFrame adds to its frame, so they stay aligned.
            waveOffsetX = (int) (pixelScaleX - pixelScaleY);
        }

        int midY = (int) (2 * (trackTop + slideOffset - scrollOffset2) + waveHeight);
        if (leftWave != null && leftWave.length > 0) {
            wavePath.reset();
            wavePath.moveTo(startPos + waveOffsetX, midY / 2);

            // The wave arrays are indexed by timeline pixel, which is screen x minus half a frame.
            // The loop starts at startPos - frameWidth/2 and stops at the array length or at the
            // item's right edge, whichever comes first.
            int clampedEnd = (int) Math.min(leftWave.length, endPos - NewFrameSlideView.frameWidth / 2);
            // Stays false when every sampled level in range is zero. In that case a flat filled
            // block replaces the outline.
            boolean inRange = false;
            for (int i = (int) (startPos - NewFrameSlideView.frameWidth / 2); i < clampedEnd; i++) {
                wavePath.lineTo(i + NewFrameSlideView.frameWidth / 2 + waveOffsetX,
                        (float) ((midY - leftWave[i] * waveHeight * (note.getVolume() == 0 ? 1 : note.getVolume()) / 150) / 2));
                if (leftWave[i] > 0) {
                    inRange = true;
                }
            }

            // Closes the upper outline back along the centre line, so the fill covers only the
            // area between the curve and the centre.
            wavePath.lineTo(clampedEnd + NewFrameSlideView.frameWidth / 2 + waveOffsetX - 1, midY / 2);
            wavePath.lineTo(startPos + waveOffsetX, midY / 2);

            wavePath.moveTo(startPos + waveOffsetX, midY / 2);
            for (int i = (int) (startPos - NewFrameSlideView.frameWidth / 2); i < clampedEnd; i++) {
                wavePath.lineTo(i + NewFrameSlideView.frameWidth / 2 + waveOffsetX,
                        (float) (midY + rightWave[i] * waveHeight * (note.getVolume() == 0 ? 1 : note.getVolume()) / 150) / 2);
                if (rightWave[i] > 0) {
                    inRange = true;
                }
            }

            wavePath.lineTo(clampedEnd + NewFrameSlideView.frameWidth / 2 + waveOffsetX - 1, midY / 2);

            paint.setStyle(Paint.Style.FILL);
            if (inRange) {
                if (selected) {
                    paint.setColor(Color.parseColor("#7C9BC7"));
                } else {
                    paint.setColor(Color.parseColor("#FF717178"));
                }
                canvas.drawPath(wavePath, paint);
            } else {
                paint.setColor(Color.parseColor("#FF353538"));
                canvas.drawRect(new Rect(startPos, (int) (trackTop + slideOffset - scrollOffset2), startPos + clampedEnd - 1, (int) (trackTop + slideOffset + waveHeight - scrollOffset2)), paint);
            }
        }

        // Fades are drawn on top of the waveform but still inside the rounded clip that
        // drawAudioItem set up.
        drawFades(note, selected, canvas);

        long projectEnd = dataController.getTimelineLength();
        long trackEnd = dataController.getEndTime();
        // Applies only when the track extends past the project end and this item does too. The
        // overflow span, from project end to track end, is clipped to the band and tiled with the
        // exceed bitmap. Tiling stops once past the visible right edge, and tiles wholly left of
        // scrollOffset are skipped.
        if (projectEnd < trackEnd && note.getEndTime() > projectEnd) {
            canvas.save();
            int overflowStart = (int) dataController.toScreenX(projectEnd);
            int overflowEnd = (int) dataController.toScreenX(trackEnd);
            canvas.clipRect(overflowStart, trackTop + slideOffset - scrollOffset2, overflowEnd, trackTop + slideOffset + waveHeight - scrollOffset2);
            Bitmap exceedTile = FrameSlideResources.musicExceedOverlay5;
            int tileWidth = exceedTile.getWidth();
            Rect tileRect = new Rect();
            tileRect.bottom = (int) (trackTop + slideOffset + waveHeight - scrollOffset2);
            tileRect.top = (int) (trackTop + slideOffset - scrollOffset2);
            int pos = overflowStart;
            while (pos < overflowEnd) {
                if (pos > scrollOffset + NewFrameSlideView.frameWidth) {
                    break;
                }
                if (pos >= scrollOffset - tileWidth) {
                    tileRect.left = pos;
                    tileRect.right = pos + tileWidth;
                    canvas.drawBitmap(exceedTile, null, tileRect, paint);
                }
                pos += tileWidth;
            }
            canvas.restore();
        }
        // Pairs with the save in drawAudioItem and removes its rounded clip. The beat marks below
        // are drawn under the band and would be clipped away otherwise.
        canvas.restore();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (selected) {
            paint.setColor(Color.parseColor("#00CAFF"));
        } else {
            paint.setColor(Color.parseColor("#FF717178"));
        }
        paint.setStrokeWidth(density);

        // A mark sits at the item's start x plus the pixels of (markTime - playOffset). With the
        // item starting at 500px, a mark at 3000, an offset of 1000 and a scale of 0.1px per unit,
        // it lands at 700px. It is drawn as a 2dp-radius dot 3dp below the band, and only when it
        // falls strictly inside the visible part of the item.
        long musicStart = dataController.toScreenX(note.getStartTime());
        for (int j = 0; j < note.audioMarkTimes.size(); j++) {
            long markPos = musicStart + dataController.durationToPixels(note.audioMarkTimes.get(j) - note.getPlayOffsetTime());
            float markR = 2 * density;

            long markL = dataController.toScreenX(note.getStartTime());
            long markR2 = dataController.toScreenX(note.getEndTime());
            markL = Math.max(markL, visibleStart);
            markR2 = Math.min(markR2, endPos);
            // check overlap with the visible range
            if ((markL >= visibleStart && markL < visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)
                    || (markR2 > visibleStart && markR2 < visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)
                    || (markL < visibleStart && markR2 > visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)) {
                markL = Math.max(markL, visibleStart);
                markR2 = Math.min(markR2, endPos);

                markPos += waveOffsetX;
                if (markPos > markL && markPos < markR2) {
                    canvas.drawCircle(markPos, trackTop + slideOffset + waveHeight + 3 * density + markR - scrollOffset2, markR, paint);
                }
            }
        }
    }

    /**
     * Builds the fade-out wedge that ends at newX, the item's right edge, and reaches width px to
     * the left. Each half starts at the band centre and curves to the top or bottom edge. The
     * control point sits 10dp left of newX when width exceeds 10dp, and on newX otherwise, so
     * short fades stay inside their width. The fill path closes each half back to newX; the stroke
     * path keeps only the two curves.
     */
    public void setStartTimeClamped(long newX, int width) {
        int midY = (int) (2 * (trackTop + slideOffset - scrollOffset2) + waveHeight) / 2;

        fadeOutPath.reset();
        fadeOutPath.moveTo(newX, midY);
        if (width > 10 * density) {
            fadeOutPath.quadTo(newX - 10 * density, trackTop + slideOffset - scrollOffset2, newX - width, trackTop + slideOffset - scrollOffset2);
        } else {
            fadeOutPath.quadTo(newX, trackTop + slideOffset - scrollOffset2, newX - width, trackTop + slideOffset - scrollOffset2);
        }
        fadeOutPath.lineTo(newX, trackTop + slideOffset - scrollOffset2);
        fadeOutPath.lineTo(newX, midY);
        if (width > 10 * density) {
            fadeOutPath.quadTo(newX - 10 * density, trackTop + slideOffset - scrollOffset2 + waveHeight, newX - width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        } else {
            fadeOutPath.quadTo(newX, trackTop + slideOffset - scrollOffset2 + waveHeight, newX - width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        }
        fadeOutPath.lineTo(newX, trackTop + slideOffset - scrollOffset2 + waveHeight);
        fadeOutPath.lineTo(newX, midY);

        fadeOutStrokePath.reset();
        fadeOutStrokePath.moveTo(newX, midY);
        if (width > 10 * density) {
            fadeOutStrokePath.quadTo(newX - 10 * density, trackTop + slideOffset - scrollOffset2, newX - width, trackTop + slideOffset - scrollOffset2);
        } else {
            fadeOutStrokePath.quadTo(newX, trackTop + slideOffset - scrollOffset2, newX - width, trackTop + slideOffset - scrollOffset2);
        }
        fadeOutStrokePath.moveTo(newX, midY);
        if (width > 10 * density) {
            fadeOutStrokePath.quadTo(newX - 10 * density, trackTop + slideOffset - scrollOffset2 + waveHeight, newX - width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        } else {
            fadeOutStrokePath.quadTo(newX, trackTop + slideOffset - scrollOffset2 + waveHeight, newX - width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        }
    }

    /**
     * Draws only the selected item or only the unselected items, depending on selected, and only
     * those overlapping the visibility window. When two neighbours sit closer than music_margin,
     * each side moves inward by half the shortfall. With a margin of 6 and a 2px gap, the facing
     * edges each move 2px. The neighbour casts rely on stickerList holding only audio beans, as
     * refreshAudioList fills it.
     */
    private void drawMusicTracks(Canvas canvas, long maxX, int offsetY, boolean selected) {
        int minGap = getContext().getResources().getDimensionPixelSize(R.dimen.music_margin);
        for (int i = 0; i < stickerList.size(); i++) {
            if (stickerList.get(i) == null) continue;
            if (stickerList.get(i) instanceof BaseAudioBean) {
                BaseAudioBean audio = (BaseAudioBean) stickerList.get(i);
                if (audio == null) continue;
                if (selected && audio.getIndex() != selectedIndex) continue;
                if (!selected && audio.getIndex() == selectedIndex) continue;
                long itemStart = dataController.toScreenX(audio.getStartTime());
                long itemEnd = dataController.toScreenX(audio.getEndTime());
                if ((itemStart >= visibleStart && itemStart < visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)
                        || (itemEnd > visibleStart && itemEnd < visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)
                        || (itemStart < visibleStart && itemEnd > visibleStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)) {
                    BaseAudioBean prevAudio = null;
                    BaseAudioBean nextAudio = null;
                    if (i > 0) {
                        prevAudio = (BaseAudioBean) stickerList.get(i - 1);
                    }
                    if (i < stickerList.size() - 1) {
                        nextAudio = (BaseAudioBean) stickerList.get(i + 1);
                    }
                    if (prevAudio != null) {
                        long gap = dataController.durationToPixels(audio.getStartTime() - prevAudio.getEndTime());
                        if (gap < minGap) {
                            itemStart += (minGap - gap) / 2;
                        }
                    }
                    if (nextAudio != null) {
                        long gap = dataController.durationToPixels(nextAudio.getStartTime() - audio.getEndTime());
                        if (gap < minGap) {
                            itemEnd -= (minGap - gap) / 2;
                        }
                    }
                    // Clamping after the gap adjustment keeps the drawn block inside visibleStart
                    // and the caller's right clip.
                    itemStart = Math.max(itemStart, visibleStart);
                    itemEnd = Math.min(itemEnd, maxX);
                    drawAudioItem(audio, canvas, offsetY, (int) itemStart, (int) itemEnd, selected);
                }
            }
        }
    }

    /**
     * Hit-tests the selected item's edge handles. It returns 0 for the 26dp strip just left of the
     * start, 1 for the 26dp strip just right of the end, and -1 otherwise, including when nothing
     * is selected or neither edge is inside the window. This window starts half a frame before
     * scrollOffset, not at visibleStart.
     */
    @Override
    protected int findStickerAt(int x, int y) {
        if (selectedIndex == -1) return -1;
        long visibleL = scrollOffset - NewFrameSlideView.frameWidth / 2;
        StickerObject sticker = stickerMap.get(selectedIndex);
        if (sticker == null) return -1;
        long leftPx = dataController.toScreenX(sticker.getStartTime());
        long rightPx = dataController.toScreenX(sticker.getEndTime());
        if ((leftPx >= visibleL && leftPx < visibleL + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)
                || (rightPx > visibleL && rightPx < visibleL + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)) {
            if (x > leftPx - 26 * density && x < leftPx) {
                if (y > trackTop + 0 + slideOffset - scrollOffset2 && y < trackTop + slideOffset - scrollOffset2 + waveHeight - 0) {
                    return 0;
                }
            }
            if (x > rightPx && x < rightPx + 26 * density) {
                if (y > trackTop + 0 + slideOffset - scrollOffset2 && y < trackTop + slideOffset - scrollOffset2 + waveHeight - 0) {
                    return 1;
                }
            }
        }
        return -1;
    }

    /**
     * Sets a clip and fills the background, then draws the waveform and fades, whose drawWaveform
     * call restores the clip. It then draws the icon and title. The selected item gets square
     * corners and the others get 4dp rounded corners.
     */
    private void drawAudioItem(BaseAudioBean note, Canvas canvas, int offsetY, int startPos, int endPos, boolean selected) {
        canvas.save();
        Path clipPath = new Path();
        if (selected) {
            clipPath.addRoundRect(startPos, trackTop + offsetY + slideOffset - scrollOffset2,
                    endPos, trackTop + offsetY + slideOffset + waveHeight - scrollOffset2,
                    density * 0, density * 0, Path.Direction.CCW);
        } else {
            clipPath.addRoundRect(startPos, trackTop + offsetY + slideOffset - scrollOffset2,
                    endPos, trackTop + offsetY + slideOffset + waveHeight - scrollOffset2,
                    4 * density, 4 * density, Path.Direction.CCW);
        }
        canvas.clipPath(clipPath);

        if (!selected) {
            paint.setColor(Color.parseColor("#FF353538"));
        } else {
            paint.setColor(Color.parseColor("#0B346D"));
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The filled rect reaches toward the view bottom, but the clip path limits what shows to
        // the band.
        canvas.drawRect(new Rect(startPos, (int) (offsetY + trackTop + slideOffset - scrollOffset2),
                endPos, (int) (getHeight() - offsetY - bottomPadding - scrollOffset2)), paint);

        drawWaveform(note, canvas, offsetY, startPos, endPos, selected);

        paint.setColor(Color.rgb(0, 39, 71));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        Bitmap bitmap = FrameSlideResources.musicOnIcon;
        // Picks the icon: the change icon when an inflexion type is set and the volume is above
        // zero, the mute icon at volume 0, and the plain music icon otherwise. It is drawn only if
        // its height fits within the block width less 8dp.
        if (note.getInflexionType() > 0 && note.getVolume() > 0) {
            bitmap = FrameSlideResources.musicChangeIcon;
        } else if (note.getVolume() == 0) {
            bitmap = FrameSlideResources.musicMuteIcon;
        }
        if (bitmap.getHeight() < endPos - (startPos + density * 8)) {
            canvas.drawBitmap(bitmap, startPos + density * 8,
                    (int) (2 * (trackTop + slideOffset - scrollOffset2) + waveHeight - bitmap.getHeight()) / 2,
                    paint);
        }

        paint.setTextSize(12 * density);
        paint.setColor(Color.rgb(255, 255, 255));
        String text = note.getText();
        Rect textRect = new Rect();
        if (text != null && text.length() != 0) {
            paint.getTextBounds(text, 0, text.length(), textRect);

            int textStartX = (int) (startPos + density * 36);
            // When the measured title is wider than the block less 38dp, it is ellipsized at the
            // end. textRect keeps the full title's bounds, which set the vertical centring.
            if (textRect.width() > endPos - (startPos + density * 38)) {
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(12 * density);
                text = TextUtils.ellipsize(text, textPaint, endPos - (startPos + density * 38), TextUtils.TruncateAt.END).toString();
            }

            int textY = (int) (2 * (trackTop + slideOffset - scrollOffset2) + waveHeight - textRect.height()) / 2;
            canvas.drawText(text, textStartX, textY - textRect.top, paint);
        }
    }

    /**
     * Mirror of setStartTimeClamped. It builds the fade-in wedge from newX, the item's left edge,
     * reaching width px to the right.
     */
    public void setEndTimeClamped(long newX, int width) {
        int midY = (int) (2 * (trackTop + slideOffset - scrollOffset2) + waveHeight) / 2;
        fadeInPath.reset();
        fadeInPath.moveTo(newX, midY);
        if (width > 10 * density) {
            fadeInPath.quadTo(newX + 10 * density, trackTop + slideOffset - scrollOffset2, newX + width, trackTop + slideOffset - scrollOffset2);
        } else {
            fadeInPath.quadTo(newX, trackTop + slideOffset - scrollOffset2, newX + width, trackTop + slideOffset - scrollOffset2);
        }
        fadeInPath.lineTo(newX, trackTop + slideOffset - scrollOffset2);
        fadeInPath.lineTo(newX, midY);
        if (width > 10 * density) {
            fadeInPath.quadTo(newX + 10 * density, trackTop + slideOffset - scrollOffset2 + waveHeight, newX + width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        } else {
            fadeInPath.quadTo(newX, trackTop + slideOffset - scrollOffset2 + waveHeight, newX + width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        }
        fadeInPath.lineTo(newX, trackTop + slideOffset - scrollOffset2 + waveHeight);
        fadeInPath.lineTo(newX, midY);

        fadeInStrokePath.reset();
        fadeInStrokePath.moveTo(newX, midY);
        if (width > 10 * density) {
            fadeInStrokePath.quadTo(newX + 10 * density, trackTop + slideOffset - scrollOffset2, newX + width, trackTop + slideOffset - scrollOffset2);
        } else {
            fadeInStrokePath.quadTo(newX, trackTop + slideOffset - scrollOffset2, newX + width, trackTop + slideOffset - scrollOffset2);
        }
        fadeInStrokePath.moveTo(newX, midY);
        if (width > 10 * density) {
            fadeInStrokePath.quadTo(newX + 10 * density, trackTop + slideOffset - scrollOffset2 + waveHeight, newX + width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        } else {
            fadeInStrokePath.quadTo(newX, trackTop + slideOffset - scrollOffset2 + waveHeight, newX + width, trackTop + slideOffset - scrollOffset2 + waveHeight);
        }
    }

    /**
     * While the end edge is dragged, it shows the end time in a bubble centred on the right edge.
     * While the start edge is dragged, or during any other active drag, it shows the start time in
     * a bubble that never starts left of scrollOffset. In every case a duration badge is drawn in
     * the item's top-right corner when the item is wide enough for it.
     */
    private void drawTimeLabels(BaseAudioBean note, Canvas canvas, int offsetY, long startPos, long endPos) {
        Paint textPaint = new Paint();
        Rect textRect = new Rect();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(11 * density);

        if (isDraggingEnd) {
            String endText = TimeFormatter.formatMinutesSeconds((int) note.getEndTime());
            textPaint.getTextBounds(endText, 0, endText.length(), textRect);
            textPaint.setColor(Color.parseColor("#141414"));
            int textX = (int) (endPos - textRect.width() / 2);
            int textY = (int) (trackTop + slideOffset - scrollOffset2 - 28.5 * density - (textRect.height() / 2) - textRect.top);

            Rect bgRect = new Rect((int) (endPos - textRect.width() / 2 - 12 * density), (int) (trackTop + slideOffset - scrollOffset2 - 45.5 * density),
                    (int) (endPos + textRect.width() / 2 + 12 * density), (int) (trackTop + slideOffset - scrollOffset2 - 5.5 * density));

            FrameSlideResources.dragTimeBgPatch.draw(canvas, bgRect);
            canvas.drawText(endText, textX, textY, textPaint);

            textPaint.setStrokeWidth(2 * density);
            canvas.drawLine(endPos, offsetY + trackTop + slideOffset - scrollOffset2 - 10 * density,
                    endPos, offsetY + trackTop + slideOffset - scrollOffset2 - 4 * density, paint);
        } else if (isDraggingStart || hasActiveDrag) {
            String startText = TimeFormatter.formatMinutesSeconds((int) note.getStartTime());
            if (startText.isEmpty()) {
                startText = "00:00.00";
            }
            textPaint.getTextBounds(startText, 0, startText.length(), textRect);
            textPaint.setColor(Color.parseColor("#141414"));

            int textX = (int) Math.max(startPos - textRect.width() / 2 - 12 * density, scrollOffset);
            int textY = (int) (trackTop + slideOffset - scrollOffset2 - 28.5 * density - (textRect.height() / 2) - textRect.top);

            Rect bgRect = new Rect(textX, (int) (trackTop + slideOffset - scrollOffset2 - 45.5 * density),
                    (int) (textX + 12 * density + textRect.width() + 12 * density), (int) (trackTop + slideOffset - scrollOffset2 - 5.5 * density));

            FrameSlideResources.dragTimeBgPatch.draw(canvas, bgRect);

            canvas.drawText(startText, (int) (textX + 12 * density), textY, textPaint);

            textPaint.setStrokeWidth(2 * density);
            canvas.drawLine(textX + bgRect.width() / 2, offsetY + trackTop + slideOffset - scrollOffset2 - 10 * density,
                    textX + bgRect.width() / 2, offsetY + trackTop + slideOffset - scrollOffset2 - 4 * density, paint);
        }

        // Durations of 60000 or more use the minutes-and-seconds format, and shorter ones use
        // seconds with two decimals. 12345 takes the second branch, 75000 the first.
        String labelText = (int) note.getEndTime() - note.getStartTime() >= 60000
                ? TimeFormatter.formatMinutesSeconds((int) (note.getEndTime() - note.getStartTime()))
                : TimeFormatter.formatSecondsTwoDecimal((int) (note.getEndTime() - note.getStartTime()));
        labelText += "s";

        if (labelText != null && labelText.length() != 0) {
            textPaint.getTextBounds(labelText, 0, labelText.length(), textRect);
            float bgWidth = textRect.width() + 6 * density;
            float bgHeight = textRect.height() + 6 * density;

            if (endPos - startPos > bgWidth) {
                // drawWaveform resets wavePath before each use, so replacing it here leaves later
                // waveform drawing unaffected.
                wavePath = new Path();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(10 * density);
                textPaint.setColor(Color.parseColor("#4D000000"));
                wavePath.addRoundRect(endPos - bgWidth - 2 * density, trackTop + slideOffset - scrollOffset2 + 2 * density,
                        endPos - 2 * density, trackTop + slideOffset + bgHeight - scrollOffset2 + 2 * density, 2 * density, 2 * density, Path.Direction.CW);
                canvas.drawPath(wavePath, textPaint);

                textPaint.setColor(Color.WHITE);
                canvas.drawText(labelText, (int) (endPos - 2 * density - bgWidth + 3 * density),
                        (int) (trackTop + slideOffset + 2 * density - scrollOffset2 + 3 * density - textRect.top),
                        textPaint);
            }
        }
    }

    /**
     * Draws the selection nine-patch 24dp wider than the item on each side, shifted like the
     * selected waveform and clipped to one frame width from scrollOffset. Each time a frame is
     * drawn, the hint listener is told the track is locked.
     */
    private void drawAudioFrame(StickerObject sticker, Canvas canvas, int startPos, int offsetY, long width) {
        Rect boundsRect = new Rect((int) (startPos - 24 * density + pixelScaleX - pixelScaleY), (int) (trackTop + 0 + slideOffset - scrollOffset2) + offsetY,
                (int) (startPos + width + 24 * density + pixelScaleX - pixelScaleY), offsetY + (int) (trackTop + 0 + slideOffset - scrollOffset2 + waveHeight));

        canvas.save();
        canvas.clipRect(scrollOffset, boundsRect.top, scrollOffset + NewFrameSlideView.frameWidth, boundsRect.bottom);
        FrameSlideResources.pipOverlayAltPatch.draw(canvas, boundsRect);
        canvas.restore();

        if (notifySlideHintListener != null) {
            notifySlideHintListener.onTrackLockChanged(true);
        }
    }

    /**
     * Called on every frame. It dims the whole view to 60% black only while a drag is active that
     * moves neither edge, and tells the fragment in either case.
     */
    private void drawDimOverlay(Canvas canvas) {
        if (hasActiveDrag && !isDraggingStart && !isDraggingEnd) {
            paint.setColor(Color.parseColor("#99000000"));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            if (editorFragment != null) {
                editorFragment.onEnabledChanged(true);
            }
        } else {
            if (editorFragment != null) {
                editorFragment.onEnabledChanged(false);
            }
        }
    }

    /**
     * Draws the translucent header band from startPos to endPos. The default icon sits 7dp past
     * the screen position scrollOffset + frameWidth/2, drawn only when clips exist and it starts
     * before endPos. The label follows 35dp after that position and fades as endPos cuts into it.
     */
    private void drawMusicHeader(Canvas canvas, int offsetY, int startPos, long endPos) {
        paint.setColor(Color.parseColor("#0FFFFFFF"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (selectMode) {
            canvas.drawRoundRect(startPos, trackTop + offsetY + slideOffset - scrollOffset2,
                    (int) endPos, trackTop + offsetY + slideOffset + waveHeight - scrollOffset2,
                    density * 4, density * 4, paint);
        } else {
            canvas.drawRoundRect(startPos, trackTop + offsetY + slideOffset - scrollOffset2,
                    (int) endPos, trackTop + offsetY + slideOffset + waveHeight - scrollOffset2,
                    density * 4, density * 4, paint);
        }
        paint.setTextSize(12 * density);
        paint.setColor(Color.parseColor("#99FFFFFF"));

        int iconPos = NewFrameSlideView.frameWidth / 2 + scrollOffset;
        if (EditorController.getInstance().getClipList().size() >= 1) {
            if (7 * density + iconPos < endPos) {
                Bitmap bitmap = FrameSlideResources.musicDefaultIcon;
                canvas.drawBitmap(bitmap, iconPos + 7 * density,
                        (int) (2 * (trackTop + slideOffset - scrollOffset2) + waveHeight - bitmap.getHeight()) / 2,
                        paint);
            }
        }

        String text = selectMode ? AssetUtils.getString(R.string.click_select_music) : AssetUtils.getString(R.string.music);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textX = (int) (iconPos + 35 * density);
        int textY = (int) (2 * (trackTop + slideOffset - scrollOffset2) + waveHeight - textBounds.height()) / 2 - textBounds.top;

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(9 * density);
        if (endPos < textBounds.width() + textX) {
            // Alpha drops in proportion to how far the label passes endPos, measured over the icon
            // gap plus the text width. With iconPos 500, density 2, text width 100 and endPos 620,
            // the overflow is 50 of 170, so alpha = 255 - 75 = 180. The result is floored at 0.
            int alpha = (int) (255 - (iconPos + 35 * density + textBounds.width() - endPos) * 255 / (35 * density + textBounds.width()));
            alpha = alpha <= 0 ? 0 : alpha;
            paint.setAlpha(alpha);
        } else {
            paint.setAlpha(255);
        }

        canvas.drawText(text, textX, textY, paint);
    }

    /**
     * Converts the fade lengths from frames to milliseconds at QhElement.FPS, then to pixels, and
     * rebuilds only the enabled wedges. It fills them with translucent black, outlines them with a
     * 0.5dp translucent white stroke, and leaves the shared paint in fill style.
     */
    private void drawFades(BaseAudioBean note, boolean selected, Canvas canvas) {
        if (note == null) return;
        long fadeInTime = QhElement.frame_to_ms(note.getFadeInTime(), QhElement.FPS);
        long fadeOutTime = QhElement.frame_to_ms(note.getFadeOutTime(), QhElement.FPS);
        long startPos = dataController.toScreenX(note.getStartTime());
        long endPos = dataController.toScreenX(note.getEndTime());
        int fadeInPixels = (int) dataController.durationToPixels(fadeInTime);
        int fadeOutPixels = (int) dataController.durationToPixels(fadeOutTime);
        if (note.getEaseIn()) {
            setEndTimeClamped(startPos, fadeInPixels);
        }
        if (note.getEaseOut()) {
            setStartTimeClamped(endPos, fadeOutPixels);
        }

        paint.setColor(Color.parseColor("#3E000000"));
        paint.setStyle(Paint.Style.FILL);

        if (note.getEaseIn()) {
            canvas.drawPath(fadeInPath, paint);
        }
        if (note.getEaseOut()) {
            canvas.drawPath(fadeOutPath, paint);
        }

        paint.setColor(Color.parseColor("#1FFFFFFF"));
        paint.setStrokeWidth(density * 0.5f);
        paint.setStyle(Paint.Style.STROKE);

        if (note.getEaseIn()) {
            canvas.drawPath(fadeInStrokePath, paint);
        }
        if (note.getEaseOut()) {
            canvas.drawPath(fadeOutStrokePath, paint);
        }

        if (!selected) {
            paint.setColor(Color.parseColor("#FF353538"));
        } else {
            paint.setColor(Color.parseColor("#0D4738"));
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * True only when a selection exists and the touch lies inside the selected item's widened span
     * and within the band's height. Touches on other items return false.
     */
    @Override
    protected boolean isOnSticker(int x, int y) {
        if (selectedIndex == -1) return false;
        for (Integer id : stickerMap.keySet()) {
            StickerObject sticker = stickerMap.get(id);
            long leftPx = dataController.toScreenX(sticker.getStartTime());
            long rightPx = dataController.toScreenX(sticker.getEndTime());
            if (x > leftPx - 40 * density && x < rightPx + 22 * density) {
                if (y > trackTop + 0 + slideOffset - scrollOffset2 && y < trackTop + slideOffset - scrollOffset2 + waveHeight - 0) {
                    if (id == selectedIndex) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void refreshAudioList(BaseAudioBean musicBean) {
        // The controller receives the map right after it is cleared, before it is refilled below.
        stickerMap.clear();
        dataController.setStickersSub(stickerMap);

        List<BaseAudioBean> showAudioList = StickerAudioManager.getInstance().getAudioList();
        for (int i = 0; i < showAudioList.size(); i++) {
            BaseAudioBean audio = showAudioList.get(i);
            // The bean being refreshed is left out of this pass (matched by file path, ignoring
            // case, and start time), so it can be re-added below under its own index. Only type-0
            // entries with start >= 0 and a positive duration are kept, keyed by getIndex() (the
            // bean's hashCode), as selectedIndex is.
            if (musicBean == null || (!musicBean.getFilePath().equalsIgnoreCase(audio.getFilePath()) || musicBean.getStartTime() != audio.getStartTime())) {
                if (audio.getType() != 0) continue;
                if (audio.getStartTime() < 0 || audio.getDuration() <= 0) continue;
                stickerMap.put(audio.getIndex(), audio);
            }
        }

        // A refreshed type-0 bean is cut back so it ends at the earliest start of any item that
        // begins inside its range. With a bean at 2000 to 9000 and items starting at 5000 and
        // 3000, its end becomes 3000 whatever the map order, and its audio is released after each
        // cut. It is then re-added, selected, and a reselect is posted 100 ms later.
        if (musicBean != null) {
            if (musicBean.getType() == 0) {
                for (Integer id : stickerMap.keySet()) {
                    if (stickerMap.get(id) instanceof BaseAudioBean) {
                        BaseAudioBean sticker = (BaseAudioBean) stickerMap.get(id);
                        if (musicBean.getStartTime() <= sticker.getStartTime() && musicBean.getEndTime() >= sticker.getStartTime()) {
                            musicBean.setEndTime(sticker.getStartTime());
                            StickerAudioManager.getInstance().releaseAudio(musicBean);
                        }
                    }
                }
                stickerMap.put(musicBean.getIndex(), musicBean);
            }

            selectSticker(musicBean.getIndex());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new SelectStickerRunnable(this), 100);
        }

        // stickerList is rebuilt from the map and then sorted, so the neighbour gap logic in
        // drawMusicTracks always sees items in start order.
        stickerList.clear();
        for (Integer id : stickerMap.keySet()) {
            if (stickerMap.get(id) instanceof BaseAudioBean) {
                BaseAudioBean sticker = (BaseAudioBean) stickerMap.get(id);
                // For each item without cached wave data, a load starts when none is running;
                // otherwise the pending load's callback is replaced. Either branch rebuilds the
                // waveform arrays from whatever data is already cached.
                if (WaveLevel.getInstance().getMusicWave(sticker.getFilePath()) == null) {
                    MusicBgWaveCallback callback = new MusicBgWaveCallback(this);
                    if (!WaveLevel.getInstance().isWaveLoading()) {
                        setDragEnabled(true);
                        WaveLevel.getInstance().getMusicWaveAsync(sticker.getFilePath(), callback);
                    } else {
                        WaveLevel.getInstance().replaceCallback(callback);
                    }
                } else {
                    setDragEnabled(false);
                }
                stickerList.add(sticker);
            }
        }

        StickerStartComparator cmp = new StickerStartComparator(this);
        Collections.sort(stickerList, cmp);

        dataController.updateScale();
        seekToCurrentTime();
        invalidate();
    }

    /**
     * Clears both arrays and returns with them null when the timeline has no pixels, so
     * drawWaveform skips the wave. Otherwise each cached wave is resampled, one source index per
     * timeline pixel: srcIdx = (pixel - startPx + cropOffset) * half / durationPx. With 1000
     * samples per channel over a 500px untrimmed duration the rate is 2, so pixel 110 of an item
     * at 100 with a 50px crop reads index (10 + 50) * 2 = 120.
     */
    @Override
    public void setDragEnabled(boolean drag) {
        leftWave = null;
        rightWave = null;

        int totalPixels = (int) dataController.computeSeekTime();
        if (totalPixels <= 0) return;

        dataController.updateScale();
        leftWave = new double[totalPixels];
        rightWave = new double[totalPixels];

        for (Integer id : stickerMap.keySet()) {
            if (stickerMap.get(id) instanceof BaseAudioBean) {
                BaseAudioBean sticker = (BaseAudioBean) stickerMap.get(id);
                byte[] src = WaveLevel.getInstance().getMusicWave(sticker.getFilePath());
                if (src != null && src.length > 0) {
                    // first half holds the left channel levels, second half the right channel
                    int half = src.length / 2;
                    long durationMs = sticker.getOrgDuration();
                    if (durationMs <= 0) continue;
                    long durationPx = dataController.durationToPixels(durationMs);
                    long clipPx = dataController.durationToPixels(sticker.getDuration());
                    double sampleRate = (double) half / durationPx;

                    int startPx = (int) dataController.durationToPixels(sticker.getStartTime());
                    int endPx = (int) Math.min(startPx + clipPx, leftWave.length);
                    int cropOffset = (int) dataController.durationToPixels(sticker.getPlayOffsetTime());

                    for (int pixel = startPx; pixel < endPx; pixel++) {
                        int srcIdx = (int) ((pixel - startPx + cropOffset) * sampleRate);
                        // Skips pixels that map before the first sample or past the channel's last
                        // one, such as when the crop runs beyond the wave data.
                        if (srcIdx < 0 || srcIdx >= half) continue;
                        byte mono = src[srcIdx];
                        byte stereo = src[srcIdx + half];
                        if (pixel >= 0 && pixel < totalPixels) {
                            // Bytes are read as unsigned, so levels run from 0 to 255/256 and
                            // never reach 1.
                            leftWave[pixel] = (mono & 255) / 256.0;
                            rightWave[pixel] = (stereo & 255) / 256.0;
                        }
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Sorts in place by start time, ascending. Collections.sort is stable, so items with equal
     * starts keep their order. A null or empty list is left as is.
     */
    public void sortAudioList(List<BaseAudioBean> list) {
        if (list == null || list.size() == 0) return;
        Collections.sort(list, new StartTimeComparator());
    }

    /**
     * Compares with explicit branches rather than subtracting, because the difference of two long
     * times could overflow when narrowed to the int result.
     */
    public class StartTimeComparator implements Comparator<BaseAudioBean> {
        @Override
        public int compare(BaseAudioBean objA, BaseAudioBean objB) {
            if (objA.getStartTime() < objB.getStartTime()) {
                return -1;
            } else if (objA.getStartTime() > objB.getStartTime()) {
                return 1;
            }
            return 0;
        }
    }
}
