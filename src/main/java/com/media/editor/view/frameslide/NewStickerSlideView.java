/*
 * Draws the timeline rows for stickers, audio, picture-in-picture and effects under the frame
 * strip, and turns taps, long presses and drags on them into selection, moves and edge trims. The
 * stickers map, rebuilt by refreshStickers from StickerController and StickerAudioManager, is the
 * shared state that onDraw, the hit tests and the drag methods all read; selectedIndex is the key
 * of the selected item, or -1. A touch first passes onInterceptTouchEvent, which stores the down
 * point and decides whether a trim handle was hit, then onLongClick or onClick, then onTouchEvent,
 * whose moves call handleDragMove and whose up pushes the edit to the player and controllers.
 * Snapping compares dragged times with timeNodes, rebuilt at each down, and the mode flags decide
 * which sticker types can be hit, tagged and drawn. viewX follows the scroll view through
 * onPositionChanged, and the on-screen tests compare pixel positions against it.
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
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.event.EventbusEvents.RecordEvent;
import com.media.editor.event.EventbusEvents.TextEvent;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.MediaClipManager;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ScreenUtils;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.TouchListener;
import com.media.editor.vip.VipManager;
import com.media.editor.xunfei.record.TransferListener;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import common.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewStickerSlideView extends LinearLayout
        implements TouchListener, View.OnClickListener, View.OnLongClickListener, TransferListener {
    /**
     * True while the start edge of the selected item is being trimmed; dragRight is the same for
     * the end edge. Both are cleared at each down, on long click and when a drag ends, and
     * drawDragOverlay and drawKeyFrames read them to pick what to show.
     */
    private boolean dragLeft;
    boolean dragRight;
    /**
     * While set, onTouchEvent skips drag moves and auto scroll, and snapTime skips the playhead
     * slot; stopAutoScroll clears it.
     */
    boolean frozen;
    /**
     * Top of the tag row, set on every onDraw from axisSelected; findStickerIndexAt and
     * isInSelectedBody use it for their vertical hit tests.
     */
    private int trackTop;
    private SliderStateListener slideHintListener;
    /**
     * Screen offset of the guide tick drawn while trimming the start edge; drawDragOverlay draws
     * nothing while this is negative.
     */
    long lineX;
    /**
     * Item whose dragged time drawDragOverlay labels; with null, no drag label is drawn.
     */
    StickerObject drawingSticker;
    private FrameSlideFragment editorFragment;
    /**
     * Ticker that posts auto-scroll messages to handler while a drag sits at a screen edge; null
     * when none runs, which is how startAutoScroll keeps it to one at a time.
     */
    TickerThread autoScrollTask;
    private StickerSlideListener stickerSlideListener;
    /**
     * Height of the expanded body drawn for the selected or last selected item; 0 hides it.
     * showAxisMode sets it to 32dp and the hide path puts it back to 0 once the fold animation
     * ends.
     */
    float bodyHeight;
    SlideHorizontalScrollView scrollView;
    /**
     * Extra pixels added to the right edge of the expanded body. animateOffset runs it from minus
     * the body width to 0 and hideAxisTrack from 0 to minus the width, so the body unfolds from or
     * folds into its start.
     */
    float animOffset;
    FrameSlideTimeline timeline;
    private ValueAnimator moveAnimator;
    private FrameLoader frameLoader;
    private ValueAnimator hideAnimator;
    /**
     * Wave heights in pixels for the selected audio item, one entry per timeline pixel, filled by
     * reloadWaveData and read by drawWaveform; waveRight holds the second channel and always has
     * the same length.
     */
    private double[] waveLeft;
    private double[] waveRight;
    /**
     * Current horizontal scroll position in pixels, set by onPositionChanged; the visible strip
     * runs from here to viewX + frameWidth.
     */
    int viewX;
    private KeyFrameClickListener keyFrameListener;
    ConfirmDialog vipDialog;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, StickerObject> stickers = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private Map<Long, StickerTimeline> segmentMap = new HashMap<>();
    /**
     * Snap targets keyed by time, rebuilt at each touch down by rebuildTimeNodes from clip
     * boundaries and the edges of every unselected item.
     */
    private TreeMap<Long, DualSlotValues> timeNodes = new TreeMap<>();
    /**
     * Snap state for the playhead time; resetDragState clears it when the playhead moves, and
     * snapTime tries it before any node in timeNodes.
     */
    private DualSlotValues slotValues = new DualSlotValues();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerController stickerController = StickerController.getInstance();
    private int expandedWidth = DensityUtils.dipToPx(getContext(), 102.5f);
    private int collapsedWidth = DensityUtils.dipToPx(getContext(), 66f);
    /**
     * Key into stickers of the selected item, or -1 for no selection.
     */
    private int selectedIndex = -1;
    /**
     * Position of the last down in view coordinates; onClick and onLongClick read it, as they
     * receive no event.
     */
    float downX = 0.0F;
    float downY = 0.0F;
    /**
     * Time of the last down; an up within 200 ms and 10 px of it is treated as a tap instead of a
     * drag.
     */
    private long downTime = 0L;
    /**
     * Set when a down lands on a trim handle; onClick returns early while it is set, so ending a
     * trim does not also count as a tap.
     */
    boolean dragActive = false;
    float lastTouchX = 0.0F;
    float lastTouchY = 0.0F;
    /**
     * True while the selected item is being trimmed or moved; onTouchEvent only drives the drag
     * while it is set.
     */
    boolean dragging = false;
    /**
     * For a trim, the edge time at down, to which dragEdge adds the converted drag distance; for a
     * long-press move, the down x in pixels.
     */
    private long dragStartX = 0L;
    /**
     * Play offset of the selected video or audio at the start of a trim; dragEdge shifts it
     * together with the start edge.
     */
    private long dragPlayOffset = 0L;
    /**
     * Set by onLongClick when a move starts; handleDragMove then moves the whole item instead of
     * one edge.
     */
    boolean longPressed = false;
    /**
     * Start time of the item when the long press began; moveSticker adds the converted drag
     * distance to it on every move.
     */
    private long dragOriginTime = 0L;
    private boolean moveEnable = false;
    /**
     * True while the row is in its selected state set by setAxisSelState; it lowers the tag row
     * and limits which downs onTouchEvent accepts.
     */
    private boolean axisSelected = false;
    /**
     * When set, key frame marks are drawn on chartlet, dynamic picture-in-picture and
     * picture-in-picture video bodies.
     */
    private boolean keyFrameMode = false;
    /**
     * Time of the key frame nearest the play line, or -1; recomputed by every drawKeyFrames call.
     */
    private long selectedKeyFrame = -1L;
    /**
     * Clone of the selected sticker taken at down when it has key frames; at up its start time
     * shows how far the real start moved, so key frames can follow.
     */
    private BaseSticker snapshotSticker = null;
    private float density = getContext().getResources().getDisplayMetrics().density;
    private int trackOffset = 0;
    /**
     * Y of the line bodies and the bottom of the tags; shrinkTrack and growTrack animate it
     * between 68dp and 55dp.
     */
    private int trackHeight = (int) (density * 68.0F);
    private Paint fillPaint = new Paint();
    /**
     * Cleared at the start of each onDraw and set when a subtitle body is drawn; if still false at
     * the end, the fragment refreshes its trim guide.
     */
    private boolean hasSubtitleText = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new AutoScrollHandler(this);
    /**
     * Set while the row hides after deselection; loadStickerBitmap then hides the tag of the item
     * being folded away.
     */
    boolean hintPending = false;
    /**
     * Item whose expanded body drawHintLabel draws; it stays set after clearSelection so the body
     * can animate shut.
     */
    int lastSelectedIndex = -1;
    /**
     * Start time of an effect sticker when the long press began; sent with dispatchStickerChange
     * after a move and then cleared to 0.
     */
    private long effectStartTime = 0L;
    private boolean visible = true;
    float[] cornerRadii = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 10.0F, 10.0F};
    private int leftPadding;
    private int extraPadding;
    /**
     * Items grouped by tag x in pixels, rebuilt by getTagPoints in start-time order; items whose
     * tags land on one x share a list and are drawn stacked.
     */
    TreeMap<Long, List<StickerObject>> tagGroups;
    /**
     * True while the row is at full height; showAxisMode shrinks it once and clears this,
     * hideAxisTrack grows it back and sets it again.
     */
    private boolean firstExpand;
    /**
     * Start of the loading bar drawn over a record under transcription; -1 hides it and onStart
     * sets it to 0.
     */
    int waveOffset;
    int waveScale;
    /**
     * Base for waveLimit, which is four times this and divides the body width when drawLoopBar
     * recomputes waveScale.
     */
    int waveStep;
    private int waveLimit;
    /**
     * Runs StickerLoadingCallback for the transcription start and finish messages and the delayed
     * hide used when no item can animate.
     */
    Handler hideHandler;
    /**
     * After the constructor and after any mode setter, exactly one of these six flags is true;
     * they decide which types findStickerIndexAt, filterTagGroup, loadStickerBitmap and
     * drawStickerBody accept.
     */
    private boolean normalMode;
    private boolean subtitleMode;
    private boolean subtitleOnlyMode;
    private boolean pipMode;
    private boolean audioMode;
    private boolean effectMode;

    /**
     * Called once from drawKeyFrames, after which the listener is dropped.
     */
    public interface KeyFrameClickListener {
        void reset();
    }

    /**
     * All three constructors set the same defaults and register the view with the event bus before
     * it is attached.
     */
    public NewStickerSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = this.density;
        // Padding of 24dp in pixels, used around expanded bodies and to place tags to the left of
        // an item's start.
        leftPadding = (int) (24.0F * density);
        extraPadding = (int) (density * 0.0F);
        tagGroups = new TreeMap<>();
        firstExpand = true;
        waveOffset = -1;
        waveScale = 10;
        waveStep = 20;
        // 20 * 4 = 80 with the defaults above.
        waveLimit = waveStep * 4;
        // Message callbacks are handled by StickerLoadingCallback, which gets this view.
        hideHandler = new Handler(new StickerLoadingCallback(this));
        normalMode = true;
        subtitleMode = false;
        subtitleOnlyMode = false;
        pipMode = false;
        audioMode = false;
        effectMode = false;
        // Registration is what lets onEvent receive TextEvent posts on the main thread.
        EventBusHelper.register(this);
    }

    /**
     * Same initialisation as the two-argument constructor.
     */
    public NewStickerSlideView(Context context) {
        super(context);
        float density = this.density;
        leftPadding = (int) (24.0F * density);
        extraPadding = (int) (density * 0.0F);
        tagGroups = new TreeMap<>();
        firstExpand = true;
        waveOffset = -1;
        waveScale = 10;
        waveStep = 20;
        waveLimit = waveStep * 4;
        hideHandler = new Handler(new StickerLoadingCallback(this));
        normalMode = true;
        subtitleMode = false;
        subtitleOnlyMode = false;
        pipMode = false;
        audioMode = false;
        effectMode = false;
        EventBusHelper.register(this);
    }

    /**
     * Same initialisation as the two-argument constructor.
     */
    public NewStickerSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = this.density;
        leftPadding = (int) (24.0F * density);
        extraPadding = (int) (density * 0.0F);
        tagGroups = new TreeMap<>();
        firstExpand = true;
        waveOffset = -1;
        waveScale = 10;
        waveStep = 20;
        waveLimit = waveStep * 4;
        hideHandler = new Handler(new StickerLoadingCallback(this));
        normalMode = true;
        subtitleMode = false;
        subtitleOnlyMode = false;
        pipMode = false;
        audioMode = false;
        effectMode = false;
        EventBusHelper.register(this);
    }

    /**
     * Collects every RecordBean in stickers in map iteration order; an empty list when there are
     * none.
     */
    public List<RecordBean> getAllRecordSticker() {
        List<RecordBean> list = new ArrayList<>();
        if (stickers != null && stickers.size() != 0) {
            for (Integer integer : stickers.keySet()) {
                StickerObject stickerObject = stickers.get(integer);
                if (stickerObject != null && stickerObject instanceof RecordBean) {
                    list.add((RecordBean) stickerObject);
                }
            }
        }
        return list;
    }

    public boolean getKeyFrameMode() {
        return keyFrameMode;
    }

    /**
     * Returns the item under selectedIndex, or null when no item has that key.
     */
    public StickerObject getSelectSticker() {
        if (stickers == null) {
            return null;
        } else {
            return stickers.get(selectedIndex);
        }
    }

    public long getnSelKeyFrame() {
        return selectedKeyFrame;
    }

    /**
     * Handles a tap: finds the tag under the down point, lets a repeated tap rotate through a
     * stacked segment, selects the hit when the current mode accepts its type, and when no tag is
     * hit re-sends the current selection.
     */
    @Override
    public void onClick(View v) {
        // A click that ends a trim or a long-press move is not a selection.
        if (dragActive || longPressed) {
            return;
        }
        if (stickerSlideListener != null) {
            stickerSlideListener.onLayerChanged(-1);
        }

        editorFragment.applyModeChange(false);

        Map<Integer, StickerObject> captured = stickers;
        // The hit test uses the down point stored by onInterceptTouchEvent and the tag groups from
        // the last draw.
        int hitIndex = findStickerIndexAt((int) downX, (int) downY);
        StickerObject hitItem = stickers.get(hitIndex);
        if (hitItem != null) {
            if (!((hitItem instanceof SoundBean) || (hitItem instanceof RecordBean) || (hitItem instanceof MusicBean))) {
                // Tail-style stickers are never selected by a tap; -1 sends the click to the miss
                // branch below.
                if (((BaseSticker) hitItem).mediaStyle == MediaStyle.tail) {
                    hitIndex = -1;
                }
            }
        }
        if (hitIndex != -1 && captured.get(hitIndex) != null) {
            StickerTimeline tl = findSegment(captured.get(hitIndex).getStartTime());
            if (tl != null) {
                // Tapping the selected item again, or one near it in the same segment, rotates the
                // segment and takes the item that comes next.
                if (selectedIndex == hitIndex
                        || (selectedIndex != -1 && captured.get(selectedIndex) != null
                        && tl.isNearSticker(captured.get(selectedIndex).getStartTime()))) {
                    hitIndex = tl.rotateFirstToEnd();
                }
            }
            // newSel stays -1 when the mode rejects the hit type, so selectIndex then clears the
            // selection; a hit with no item behind it is passed on unchanged.
            int newSel = -1;
            if (stickerSlideListener != null) {
                if (subtitleMode) {
                    if (stickers.get(hitIndex) != null) {
                        if (stickers.get(hitIndex) instanceof SubtitleSticker || stickers.get(hitIndex) instanceof ChartletSticker || stickers.get(hitIndex) instanceof DynamicPipSticker) {
                            stickerSlideListener.onStickerSelected(true, hitIndex, stickers.get(hitIndex));
                            newSel = hitIndex;
                        }
                    } else {
                        newSel = hitIndex;
                    }
                } else if (subtitleOnlyMode) {
                    if (stickers.get(hitIndex) != null) {
                        if (stickers.get(hitIndex) instanceof SubtitleSticker) {
                            stickerSlideListener.onStickerSelected(true, hitIndex, stickers.get(hitIndex));
                            newSel = hitIndex;
                        }
                    } else {
                        newSel = hitIndex;
                    }
                } else if (audioMode) {
                    if (stickers.get(hitIndex) != null) {
                        if (stickers.get(hitIndex) instanceof RecordBean || stickers.get(hitIndex) instanceof SoundBean) {
                            stickerSlideListener.onStickerSelected(true, hitIndex, stickers.get(hitIndex));
                            newSel = hitIndex;
                        }
                    } else {
                        newSel = hitIndex;
                    }
                } else if (effectMode) {
                    if (stickers.get(hitIndex) != null) {
                        if (stickers.get(hitIndex) instanceof EffectSticker) {
                            stickerSlideListener.onStickerSelected(true, hitIndex, stickers.get(hitIndex));
                            newSel = hitIndex;
                        }
                    } else {
                        newSel = hitIndex;
                    }
                } else if (pipMode) {
                    if (stickers.get(hitIndex) != null) {
                        if (stickers.get(hitIndex) instanceof PIPPICSticker) {
                            stickerSlideListener.onStickerSelected(true, hitIndex, stickers.get(hitIndex));
                            newSel = hitIndex;
                        } else if (stickers.get(hitIndex) instanceof PIPVideoSticker) {
                            if (!(stickers.get(hitIndex) instanceof DynamicPipSticker)) {
                                if (!((PIPVideoSticker) stickers.get(hitIndex)).isPixelation()) {
                                    stickerSlideListener.onStickerSelected(true, hitIndex, stickers.get(hitIndex));
                                    newSel = hitIndex;
                                }
                            }
                        }
                    } else {
                        newSel = hitIndex;
                    }
                } else {
                    // Normal mode accepts every type.
                    stickerSlideListener.onStickerSelected(true, hitIndex, stickers.get(hitIndex));
                    newSel = hitIndex;
                }
            } else {
                // Without a listener the hit is selected with no type filter.
                newSel = hitIndex;
            }
            selectIndex(newSel);
        } else {
            // A tap that misses every tag re-sends and reapplies the current selection, if any, so
            // listener and view stay in step.
            boolean isNear = false;
            if (selectedIndex != -1) {
                isNear = isInSelectedBody((int) downX, (int) downY);
            }
            if (selectedIndex != -1) {
                if (stickerSlideListener != null) {
                    stickerSlideListener.onStickerSelected(true, selectedIndex, stickers.get(selectedIndex));
                }
                selectIndex(selectedIndex);
            }
        }
    }

    /**
     * Animates trackHeight from 68dp down to 55dp over 250 ms. The animator is made once and its
     * update listeners are replaced on each call, so only one listener runs.
     */
    public void shrinkTrack() {
        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofFloat(68f * density, 55f * density);
            expandAnimator.setDuration(250);
        }
        expandAnimator.removeAllUpdateListeners();
        expandAnimator.addUpdateListener(animation -> {
            float height = (float) animation.getAnimatedValue();
            trackHeight = (int) height;
            invalidate();
        });
        expandAnimator.start();
    }

    /**
     * Pairs with the unregister in onDetachedFromWindow so a reattached view receives events
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    /**
     * Stops all four animators and drops their listeners so none keeps calling invalidate on a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
        if (expandAnimator != null) {
            expandAnimator.removeAllUpdateListeners();
            expandAnimator.cancel();
        }
        if (collapseAnimator != null) {
            collapseAnimator.removeAllUpdateListeners();
            collapseAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
        if (moveAnimator != null) {
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.cancel();
        }
    }

    /**
     * Draws in layers: the line bodies of the unselected items, the stacked tags, a dim layer
     * during a move, and then either the moved item on top or the drag time label plus the
     * expanded body of the selected item.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared first so drawSticker can report whether any subtitle body was drawn in this
        // frame.
        hasSubtitleText = false;
        if (!visible) return;
        // The tag row sits 16dp from the top in the selected state and 24dp otherwise.
        if (axisSelected) {
            trackTop = (int) (density * 16.0F);
        } else {
            trackTop = (int) (density * 24.0F);
        }
        if (isInEditMode()) {
            return;
        }
        Map<Integer, StickerObject> map = stickers;
        if (map != null && map.size() > 0) {
            drawOtherStickers(canvas);
            drawTagGroups(canvas);
            drawDimOverlay(canvas);
            // During a long-press move outside the selected state, the view is brought to front
            // and the moved item is drawn last, over the dim layer.
            if (!axisSelected && dragging) {
                bringToFront();
                drawSelectedSticker(canvas);
            } else {
                drawDragOverlay(canvas);
                drawHintLabel(canvas);
            }
        }
        // Tells the hint listener whether there is any item to slide.
        if (slideHintListener != null) {
            boolean showHint = stickers != null && stickers.size() > 0;
            slideHintListener.onEnabledChanged(showHint);
        }
        // With no subtitle body on screen the fragment refreshes its trim guide; drawSticker asks
        // for a full check when one is drawn.
        if (!hasSubtitleText && editorFragment != null) {
            editorFragment.refreshTrimLiteAsync(false);
        }
    }

    /**
     * Marks which record is under transcription: an empty text clears the loading flag on every
     * record, otherwise only the record whose voiceId equals the text is set loading, and the rows
     * are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextEvent recordEvent) {
        if (recordEvent == null) {
            return;
        }

        // An empty text is logged with a fixed message before the flags are cleared.
        if (recordEvent.text.isEmpty()) {
            com.badlogic.utils.Logger2.d("NewStickerSlideView", "\u8f6c\u5199\u5b8c\u6210");
        }
        if (stickers != null && stickers.size() != 0) {
            if (recordEvent.text.isEmpty()) {
                for (Integer index : stickers.keySet()) {
                    StickerObject map = stickers.get(index);
                    if (map != null && map instanceof RecordBean) {
                        ((RecordBean) map).isLoading = false;
                    }
                }
            } else {
                for (Integer integer : stickers.keySet()) {
                    StickerObject map = stickers.get(integer);
                    if (map != null && map instanceof RecordBean) {
                        ((RecordBean) map).isLoading = false;
                        // Every record is expected to carry a voice transfer object here, as its
                        // voiceId is read directly.
                        if (((RecordBean) map).getXfSubtitleVoiceTransfer().voiceId.equals(recordEvent.text)) {
                            ((RecordBean) map).isLoading = true;
                        }
                    }
                }
            }

            invalidate();
        }
    }

    /**
     * Runs before the children see each event: on down it pauses playback, stores the down point
     * and chooses between a handle trim, a touch on the selected body and neither; on up or cancel
     * it ends dragging and auto scroll. It returns the superclass result, so it steers the gesture
     * only through requestDisallowInterceptTouchEvent on the scroll view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean interceptManual = false;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Any touch on the rows pauses playback first, so the playhead does not move during an
            // edit.
            PlayerLayoutControler.getInstance().pause();
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
            dragLeft = false;
            dragRight = false;
            longPressed = false;
            dragging = false;

            // a touch inside the selected body is left to the long click
            boolean touchInTip = false;
            if (selectedIndex != -1) {
                int handlePos = findHandleAt((int) downX, (int) downY);
                boolean bInTip = selectedIndex != -1 ? isInSelectedBody((int) downX, (int) downY) : false;
                // Snap targets are rebuilt at each down so they match the current clips and items,
                // without the selected one.
                rebuildTimeNodes();

                // Handle 0 is the start edge, 1 the end edge; the edge time and play offset are
                // stored so each move applies the whole drag distance to them.
                if (handlePos != -1 && selectedIndex != -1 && stickers.get(selectedIndex) != null) {
                    dragging = true;
                    dragActive = true;
                    dragLeft = handlePos == 0;
                    dragRight = handlePos != 0;
                    dragStartX = getSelectedEdgeTime();
                    dragPlayOffset = getPlayOffTime();
                } else if (bInTip) {
                    touchInTip = true;
                } else {
                    dragActive = false;
                    dragging = false;
                }
            } else {
                dragging = false;
                dragActive = false;
            }
            // A touch anywhere but the selected body resets the slider and lets the scroll view
            // decide about the gesture.
            if (!touchInTip) {
                if (stickerSlideListener != null) {
                    stickerSlideListener.onSliderReset();
                }
                interceptManual = true;
            }
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            stopAutoScroll();
            // Any pending 1007 is removed before re-posting, so only one arrives 50 ms after the
            // gesture ends.
            handler.removeMessages(1007);
            handler.sendEmptyMessageDelayed(1007, 50L);
            interceptManual = true;
        }

        // During a trim or move the scroll view is told not to take the gesture; otherwise it may
        // scroll.
        if (interceptManual || longPressed) {
            if (dragging) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void SetMovieFrameListener(StickerSlideListener listener) {
        this.stickerSlideListener = listener;
    }

    /**
     * Leaving the selected state clears the selection and folds the body; entering it opens the
     * body. axisSelected is set last, so hideAxisTrack and showAxisMode still see the old value.
     */
    public void setAxisSelState(boolean selected) {
        if (!selected) {
            if (selectedIndex != -1) {
                clearSelection();
            }
            // Keeps the tag of the folding item hidden until the hide finishes.
            hintPending = true;
            hideAxisTrack();
        } else {
            showAxisMode();
        }
        axisSelected = selected;
    }

    /**
     * Must be called before drawing or touch, since most methods read timeline; a new frame loader
     * is bound to it with a 36dp size.
     */
    public void setDataController(FrameSlideTimeline timelineSource) {
        timeline = timelineSource;
        frameLoader = new FrameLoader(this, timeline, DensityUtils.dipToPx(getContext(), 36f), true);
    }

    /**
     * Key frame marks appear or disappear on the next draw.
     */
    public void setKeyFrameMode(boolean enabled) {
        keyFrameMode = enabled;
        invalidate();
    }

    public void setNotifySlideHintListener(SliderStateListener listener) {
        this.slideHintListener = listener;
    }

    /**
     * The listener is reset and dropped the next time key frames are drawn.
     */
    public void setOnKeyFrameClickListener(KeyFrameClickListener listener) {
        keyFrameListener = listener;
    }

    /**
     * Starts a single ticker on handler; while one runs, further calls do nothing until
     * stopAutoScroll clears it. isRight is passed as the alternate-message flag.
     */
    private void startAutoScroll(boolean isRight) {
        if (autoScrollTask == null) {
            autoScrollTask = new TickerThread(handler).setAltMessage(isRight);
            autoScrollTask.start();
        }
    }

    /**
     * For a selected sound or record: when WaveLevel has no wave for its file it is fetched
     * asynchronously with a reload callback, otherwise reloadWaveData builds the arrays at once. A
     * selected record is also posted as a RecordEvent.
     */
    private void getRecordWaveLevelData() {
        StickerObject object = getSelectSticker();
        if (object != null) {
            boolean isRecord = object instanceof RecordBean;
            if (isRecord || object instanceof SoundBean) {
                BaseAudioBean bean = (BaseAudioBean) object;
                if (WaveLevel.getInstance().getMusicWave(bean.getFilePath()) == null) {
                    WaveLevel.getInstance().getMusicWaveAsync(bean.getFilePath(), new StickerWaveReloadCallback(this));
                } else {
                    reloadWaveData();
                    invalidate();
                }
                if (isRecord) {
                    RecordEvent recordEvent = new RecordEvent();
                    recordEvent.record = (RecordBean) object;
                    EventBusHelper.post(recordEvent);
                }
            }
        }
    }

    /**
     * Builds per-pixel wave heights for the selected audio item across the whole timeline width.
     * For timeline pixel i inside the item, the sample read is (i - startPixel + playOffsetPixel)
     * * maxIndex / orgDurationPixels * dbSpeed, so trims and speed shift which samples appear.
     * Example: 1000 samples per channel over a 500-pixel source at speed 1 give a rate of 2, so
     * pixel 10 into the item with no offset reads sample 20.
     */
    public void reloadWaveData() {
        waveLeft = null;
        waveRight = null;
        // The arrays get one entry per unit of computeSeekTime; with no width both stay null and
        // drawWaveform draws nothing.
        int waveMax = (int) timeline.computeSeekTime();
        if (waveMax <= 0) return;
        timeline.updateScale();
        waveLeft = new double[waveMax];
        waveRight = new double[waveMax];
        if (getSelectSticker() != null && getSelectSticker() instanceof BaseAudioBean) {
            BaseAudioBean baseAudioBean = (BaseAudioBean) getSelectSticker();
            byte[] data = WaveLevel.getInstance().getMusicWave(baseAudioBean.getFilePath());
            if (data != null && data.length > 0) {
                // the first half holds the left channel, the second half the right one
                int maxIndex = data.length / 2;
                long orgDuration = baseAudioBean.getOrgDuration();
                // A zero source duration leaves every entry at 0.
                if (orgDuration > 0L) {
                    long orgDurationPix = timeline.durationToPixels(orgDuration);
                    long durationPix = timeline.durationToPixels(baseAudioBean.getDuration());
                    double waveRate = (double) maxIndex / orgDurationPix * baseAudioBean.dbSpeed;
                    int startIndex = (int) timeline.durationToPixels(baseAudioBean.getStartTime());
                    // The end is capped at the array length, so an item reaching past the timeline
                    // end stops at its last pixel.
                    int endIndex = (int) Math.min(startIndex + durationPix, waveLeft.length);
                    int playIndex = (int) timeline.durationToPixels(baseAudioBean.getPlayOffsetTime());
                    for (int i = startIndex; i < endIndex; i++) {
                        int index = (int) ((i - startIndex + playIndex) * waveRate);
                        if (index >= 0 && index < maxIndex && index < data.length) {
                            int rightIndex = maxIndex + index;
                            if (rightIndex < data.length) {
                                byte value = data[index];
                                byte value1 = data[rightIndex];
                                if (i >= 0 && i < waveMax) {
                                    // Each byte is read unsigned and becomes a fraction in [0, 1);
                                    // a byte of 128 gives 0.5.
                                    waveLeft[i] = (value & 0xFF) / 256.0;
                                    waveRight[i] = (value1 & 0xFF) / 256.0;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Fractions become pixels with a 30dp half height; drawWaveform then halves them when
        // plotting, so a full sample reaches about 15dp from the centre line.
        int halfHeight = (int) (density * 30.0F);
        if (waveLeft != null && waveLeft.length > 0) {
            double scale = halfHeight;
            for (int i = 0; i < waveLeft.length; i++) {
                waveLeft[i] *= scale;
                waveRight[i] *= scale;
            }
        }
        invalidate();
    }

    /**
     * Draws the thin line body of every visible item except the selected one, skipping tail-style
     * stickers.
     */
    private void drawOtherStickers(Canvas canvas) {
        // viewStart is half a frame width left of the scroll position.
        int viewStart = viewX - NewFrameSlideView.frameWidth / 2;
        StickerObject selectItem = stickers.get(selectedIndex);
        for (Integer key : stickers.keySet()) {
            StickerObject item = stickers.get(key);
            if (item != null) {
                if (item instanceof SoundBean || item instanceof RecordBean || item instanceof MusicBean) {

                } else if (((BaseSticker) item).mediaStyle == MediaStyle.tail) {
                    continue;
                }
            } else {
                continue;
            }
            long itemStart = timeline.toScreenX(item.getStartTime());
            long itemEnd = timeline.toScreenX(item.getEndTime());
            // An item is drawn when its start or end falls between viewStart and viewStart plus
            // 1.625 frame widths, or when it spans that range. Example: with a 400 px frame and
            // viewX 1000, viewStart is 800 and the range ends at 800 + 400 + 200 + 50 = 1450.
            if ((itemStart > viewStart && itemStart < viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (itemEnd > viewStart && itemEnd < viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (itemStart < viewStart && itemEnd > viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)) {
                if (selectItem != null && selectItem.equals(item)) {
                    continue;
                }
                drawStickerBody(canvas, item, (int) itemStart, 0, (int) (itemEnd - itemStart));
            }
        }
    }

    /**
     * Rebuilds tagGroups, then for each group draws the tags of up to the last four items the
     * current mode keeps, stepped 4dp apart so the last one sits on trackHeight and earlier ones
     * rise above it.
     */
    private void drawTagGroups(Canvas canvas) {
        getTagPoints();
        StickerObject selectItem = stickers.get(selectedIndex);
        for (Long tagTime : tagGroups.keySet()) {
            for (StickerObject item : tagGroups.get(tagTime)) {
                if (selectItem != null && item == selectItem) {
                    tagTime.longValue();
                }
            }
            List<StickerObject> tagItems = filterTagGroup(selectItem, tagGroups.get(tagTime));
            int tagSize = tagItems.size();
            int drawnCount = 0;
            int keyOffset = 0;
            for (int i = 0; i < tagSize; i++) {
                // Only the last four items of a group are drawn; earlier ones are counted past.
                if (i >= tagSize - 4) {
                    if (drawnCount <= 3) {
                        if (tagSize >= 4) {
                            // With six items, items 2 to 5 rise 12, 8, 4 and 0dp; with two items,
                            // 4 and 0dp.
                            keyOffset = (int) (density * 4.0F * (3 - drawnCount));
                        } else if (tagSize <= 3) {
                            keyOffset = (int) (density * 4.0F * (tagSize - 1 - drawnCount));
                        }

                        StickerObject item = tagItems.get(i);
                        if (item != null && (item instanceof SoundBean || item instanceof RecordBean
                                || item instanceof MusicBean || ((BaseSticker) item).mediaStyle != MediaStyle.tail)) {
                            // loadStickerBitmap gives null for types the mode hides and for the
                            // item being folded away.
                            Bitmap tBmp = loadStickerBitmap(tagItems.get(i));
                            if (tBmp != null && (selectItem == null || !selectItem.equals(tagItems.get(i)))) {
                                // Every tag is centred on tagTime + leftPadding using the text tag
                                // width, whatever its own icon.
                                canvas.drawBitmap(tBmp, tagTime.longValue() + leftPadding - FrameSlideResources.stickerTextTag.getWidth() / 2,
                                        trackHeight - keyOffset - tBmp.getHeight(), paint);
                            }
                        }
                    }
                    drawnCount++;
                }
                if (selectItem != null && tagItems.get(i) == selectItem) {
                    tagTime.longValue();
                }
            }
        }
    }

    /**
     * Draws the expanded body of lastSelectedIndex 38dp from the top and, while an item is
     * selected, a duration label at its right end and a type icon with the item's text at its
     * left, clipped to the body.
     */
    private void drawHintLabel(Canvas canvas) {
        int viewStart = viewX - NewFrameSlideView.frameWidth / 2;
        Map<Integer, StickerObject> tempMap = stickers;
        Rect rect = new Rect();
        int total = (int) timeline.computeSeekTime() + NewFrameSlideView.frameWidth / 2;
        // A nonzero bodyHeight with no matching item returns at the null check below.
        if ((lastSelectedIndex != -1 && tempMap.get(lastSelectedIndex) != null) || bodyHeight != 0.0F) {
            StickerObject item = tempMap.get(lastSelectedIndex);
            if (item == null) {
                return;
            }
            boolean isSound = item instanceof SoundBean;
            if (!isSound && !(item instanceof RecordBean) && !(item instanceof MusicBean)
                    && ((BaseSticker) item).mediaStyle == MediaStyle.tail) {
                return;
            }
            long timeStart = timeline.toScreenX(item.getStartTime());
            long timeEnd = timeline.toScreenX(item.getEndTime());
            if ((timeStart > viewStart && timeStart < viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (timeEnd > viewStart && timeEnd < viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (timeStart < viewStart && timeEnd > viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)) {

                int startX = (int) timeStart;
                drawSticker(item, canvas, startX, (int) (density * 38.0F), (int) (timeEnd - timeStart));
                if (selectedIndex != -1) {
                    canvas.save();
                    paint.setTextSize(density * 10.0F);
                    paint.setColor(Color.rgb(255, 255, 255));
                    // total is the timeline width plus half a frame; items starting beyond it get
                    // no labels.
                    if (timeStart < total) {
                        // The right end used for labels is held at the screen's right edge, so
                        // labels on long items stay visible.
                        if (timeEnd > viewX + NewFrameSlideView.frameWidth) {
                            timeEnd = viewX + NewFrameSlideView.frameWidth;
                        }
                        float left = startX;
                        canvas.clipRect(left, density * 38.0F, (int) timeEnd, density * 38.0F + bodyHeight);
                        String note = "";
                        // A minute or more is formatted as minutes and seconds, anything shorter
                        // as seconds with two decimals; an s is appended to both.
                        if (item.getDuration() >= 60000L) {
                            note = TimeFormatter.formatMinutesSeconds((int) item.getDuration());
                        } else {
                            note = TimeFormatter.formatSecondsTwoDecimal(item.getDuration());
                        }
                        note = note + "s";
                        Rect noteBounds = new Rect();
                        paint.getTextBounds(note, 0, note.length(), noteBounds);
                        float labelW = density * 7.0F + noteBounds.width();
                        float labelH = density * 7.0F + noteBounds.height();
                        // The duration label is drawn only when the body is wider than it, which
                        // is 7dp plus the text width.
                        if (timeEnd - timeStart > labelW) {
                            Path path1 = new Path();
                            float endX = timeEnd;
                            path1.addRoundRect(endX - labelW - density * 2.0F, density * 40.0F, timeEnd - trackOffset,
                                    density * 40.0F + labelH, density * 2.0F, density * 2.0F, Path.Direction.CW);
                            Paint bgPaint = new Paint();
                            bgPaint.setStyle(Paint.Style.FILL);
                            bgPaint.setColor(Color.parseColor("#4D000000"));
                            canvas.drawPath(path1, bgPaint);
                            float textX = endX - density * 3.0F - noteBounds.width();
                            canvas.drawText(note, (int) (textX - density * 2.0F), 40.0F * density + density * 3.0F - noteBounds.top, paint);
                        }
                        boolean isRecord = item instanceof RecordBean;
                        if (isRecord) {
                            // A record's text is set to the localised record string on every frame
                            // before being drawn.
                            item.setText(AssetUtils.getString(R.string.record));
                        }
                        boolean isChartlet = item instanceof ChartletSticker;
                        if (!isChartlet && !(item instanceof PIPVideoSticker)) {
                            String text = item.getText();
                            if (text != null && text.length() != 0) {
                                paint.setTextSize(density * 12.0F);
                                paint.getTextBounds(text, 0, text.length(), rect);
                                // Text starts at the screen's left edge when the item starts off
                                // screen, so it stays readable while scrolling.
                                if (timeStart < viewX) {
                                    timeStart = viewX;
                                }
                                float textWidth = rect.width();
                                float endX = timeEnd;
                                float startF = timeStart;
                                // The space left for text subtracts 24dp of margins and the
                                // duration label width; longer text is cut with an ellipsis at its
                                // end.
                                float available = endX - (density * 8.0F + startF + density * 8.0F + density * 8.0F + noteBounds.width());
                                if (textWidth > available) {
                                    TextPaint textPaint = new TextPaint();
                                    textPaint.setTextSize(density * 12.0F);
                                    text = TextUtils.ellipsize(text, textPaint, available, TextUtils.TruncateAt.END).toString();
                                }

                                if (!(item instanceof MusicBean) && !isSound && !isRecord) {
                                    if (item instanceof EffectSticker) {
                                        Bitmap icon = FrameSlideResources.effectMarkIcon;
                                        canvas.drawBitmap(icon, startF + 8.0F * density,
                                                (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                                    } else {
                                        Bitmap icon = FrameSlideResources.subtitleMarkIcon;
                                        canvas.drawBitmap(icon, startF + 8.0F * density,
                                                (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                                    }
                                } else if (isRecord) {
                                    RecordBean rItem = (RecordBean) item;
                                    if (rItem.getXfSubtitleVoiceTransfer() != null
                                            && rItem.getXfSubtitleVoiceTransfer().stickerIds != null) {
                                        rItem.getXfSubtitleVoiceTransfer().stickerIds.size();
                                    }
                                }
                                canvas.drawText(text, (int) timeStart + density * 12.0F + FrameSlideResources.subtitleMarkIcon.getHeight(),
                                        (int) (density * 38.0F + bodyHeight / 2.0F - rect.height() / 2 - rect.top), paint);
                            } else if (item instanceof EffectSticker) {
                                Bitmap icon = FrameSlideResources.effectMarkIcon;
                                canvas.drawBitmap(icon, timeStart + 8.0F * density,
                                        (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                            }
                        } else if (!isChartlet && !(item instanceof DynamicPipSticker)) {
                            if (item instanceof PIPVideoSticker) {
                                BaseSticker video = (PIPVideoSticker) item;
                                if (video.isPixelation()) {
                                    Bitmap icon = FrameSlideResources.pipMarkIcon;
                                    canvas.drawBitmap(icon, timeStart + 8.0F * density,
                                            (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                                } else if (video.getMaterialId() != null && !video.getMaterialId().isEmpty()) {
                                    Bitmap icon = FrameSlideResources.pipMarkIcon;
                                    canvas.drawBitmap(icon, timeStart + 8.0F * density,
                                            (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                                } else {
                                    Bitmap icon = FrameSlideResources.pipMarkIcon;
                                    canvas.drawBitmap(icon, timeStart + 8.0F * density,
                                            (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                                }
                            } else if (item instanceof PIPPICSticker) {
                                Bitmap icon = FrameSlideResources.pipMarkIcon;
                                canvas.drawBitmap(icon, timeStart + 8.0F * density,
                                        (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                            }
                        } else {
                            Bitmap icon = FrameSlideResources.stickerMarkIcon;
                            canvas.drawBitmap(icon, timeStart + 8.0F * density,
                                    (int) (density * 38.0F + bodyHeight / 2.0F - icon.getHeight() / 2), paint);
                        }
                    }
                    canvas.restore();
                }
            }
        }
    }

    /**
     * While the whole item is being moved (dragging without an edge), the view is darkened and the
     * fragment told true; in every other frame it is told false.
     */
    private void drawDimOverlay(Canvas canvas) {
        if (dragging && !dragLeft && !dragRight) {
            Paint paint = new Paint();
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
     * Draws one expanded body at (x, y) with width lengthPx: a nine-patch by type, plus waveforms,
     * marks and transcribed ranges for audio, thumbnails for picture-in-picture, and key frames
     * for chartlets. It then tiles a mask over the part past the video end and, for
     * picture-in-picture items, computes the spans where a higher layer overlaps.
     */
    private void drawSticker(StickerObject object, Canvas canvas, int x, int y, long lengthPx) {
        if (object == null) {
            return;
        }
        float right = x + lengthPx;
        float top = y;
        int rectLeftPadding = leftPadding;

        // outRect extends leftPadding past each end so the nine-patch edges sit outside the body;
        // innerRect is the body itself, 1dp below the top, and both grow with animOffset.
        Rect outRect = new Rect(x - rectLeftPadding, y, (int) (animOffset + right + rectLeftPadding),
                (int) (bodyHeight + top + ScreenUtils.dp2pxApp(2.0F)));
        Rect innerRect = new Rect(x, (int) (density + top), (int) (animOffset + right), (int) (top + bodyHeight));
        canvas.save();
        // The type-specific drawing is clipped to the visible strip from viewX to viewX +
        // frameWidth.
        canvas.clipRect(viewX, outRect.top, NewFrameSlideView.frameWidth + viewX, outRect.bottom);
        boolean isSubtitle = object instanceof SubtitleSticker;
        boolean isDrawBar = false;
        if (isSubtitle) {
            FrameSlideResources.subtitleOverlayPatch.draw(canvas, outRect);
            float left = outRect.left + leftPadding / 2;
            float textRight = outRect.right - leftPadding / 2;
            float posY = outRect.top + outRect.height() / 5;
            Log.d("mtest", "draw text left: " + left + " right: " + textRight + "  posY: " + posY + "  mbDragLeft: " + dragLeft + "  mbDragRight: " + dragRight);
            hasSubtitleText = true;
            if (editorFragment != null) {
                // While no edge is trimmed the fragment checks its trim guide over the subtitle
                // body; during a trim it only refreshes it.
                if (!dragLeft && !dragRight) {
                    editorFragment.checkTrimGuide((int) left, (int) textRight, (int) posY);
                } else {
                    editorFragment.refreshTrimLiteAsync(true);
                }
            }
        } else if (!(object instanceof ChartletSticker) && !(object instanceof DynamicPipSticker)) {
            if (object instanceof SoundBean) {
                FrameSlideResources.soundOverlayPatch.draw(canvas, outRect);
                BaseAudioBean bean = (BaseAudioBean) object;
                drawWaveform(bean, canvas, outRect, Color.parseColor("#FFA5AC"));
                drawMarks(bean, canvas, outRect);
                isDrawBar = true;
            } else if (object instanceof RecordBean) {
                FrameSlideResources.recordOverlayPatch.draw(canvas, outRect);
                BaseAudioBean bean = (BaseAudioBean) object;
                drawWaveform(bean, canvas, outRect, Color.parseColor("#FFD993"));
                RecordBean recordBean = (RecordBean) object;
                // A record under transcription shows the loading bar.
                if (recordBean.isLoading) {
                    drawLoopBar(canvas, innerRect);
                }
                // Each transcribed subtitle of the record is drawn as a band, its clip times
                // turned into timeline times by adding the start and removing the play offset.
                // Example: 3000 in clip, start 10000, offset 1000 gives 12000.
                if (recordBean.getXfSubtitleVoiceTransfer().stickerIds != null) {
                    for (int i = 0; i < recordBean.getXfSubtitleVoiceTransfer().stickerIds.size(); i++) {
                        Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
                        int sess = recordBean.getXfSubtitleVoiceTransfer().stickerIds.get(i).intValue();
                        if (map.containsKey(sess)) {
                            BaseSticker itemObj = map.get(sess);
                            if (itemObj != null && itemObj instanceof XunfeiSubtitleSticker) {
                                XunfeiSubtitleSticker xfItem = (XunfeiSubtitleSticker) itemObj;
                                drawRecordWave(canvas, recordBean, innerRect,
                                        xfItem.lStartTimeInClip + object.getStartTime() - recordBean.getPlayOffsetTime(),
                                        xfItem.lEndTimeInClip + object.getStartTime() - recordBean.getPlayOffsetTime(),
                                        itemObj.isSelected());
                            }
                        }
                    }
                }
                drawMarks(bean, canvas, outRect);
                isDrawBar = true;
            } else if (object instanceof PIPVideoSticker) {
                PIPVideoSticker video = (PIPVideoSticker) object;
                if (video.isPixelation()) {
                    FrameSlideResources.mosaicOverlayPatch.draw(canvas, outRect);
                } else if (video.getMaterialId() != null && !video.getMaterialId().isEmpty()) {
                    drawPipThumbs(video, canvas, innerRect);
                    FrameSlideResources.materialsOverlayPatch.draw(canvas, outRect);
                } else {
                    drawPipThumbs(video, canvas, innerRect);
                    FrameSlideResources.pipOverlayPatch.draw(canvas, outRect);
                }
            } else if (object instanceof PIPPICSticker) {
                drawPicThumbs((PIPPICSticker) object, canvas, innerRect);
                FrameSlideResources.pipOverlayPatch.draw(canvas, outRect);
            } else if (object instanceof EffectSticker) {
                FrameSlideResources.effectOverlayPatch.draw(canvas, outRect);
            }
        } else {
            FrameSlideResources.stickerOverlayPatch.draw(canvas, outRect);
            if (keyFrameMode) {
                drawKeyFrames((BaseSticker) object, canvas, outRect);
            }
        }

        canvas.restore();
        canvas.save();
        canvas.clipRect(x, outRect.top, right + animOffset, outRect.bottom);
        if (!isDrawBar && (object instanceof MusicBean || object instanceof SoundBean || object instanceof RecordBean)) {
            int width = FrameSlideResources.waveImage.getWidth();
            int alpha = paint.getAlpha();
            paint.setAlpha(100);
            for (int j = x; j < right + animOffset && j <= viewX + NewFrameSlideView.frameWidth; j += width) {
            }
            paint.setAlpha(alpha);
        }
        canvas.restore();

        // The part of a sticker past the end of the video, between getTimelineLength and
        // getEndTime, is covered with a mask tile chosen by type.
        long now = timeline.getTimelineLength();
        long clipEndPos = timeline.getEndTime();
        // Masking applies only when the timeline end exceeds the video length and the item reaches
        // past the video.
        if (now < clipEndPos && object.getEndTime() > now) {
            canvas.save();
            int start = (int) timeline.toScreenX(now);
            int end = (int) timeline.toScreenX(clipEndPos);
            // The masked range is held inside the body, including the animated width.
            if (start < x) {
                start = x;
            }
            if (end > right + animOffset) {
                end = (int) (right + animOffset);
            }
            canvas.clipRect(start, outRect.top, end, outRect.bottom);
            Bitmap mask;
            if (isSubtitle) {
                mask = FrameSlideResources.subtitleOverlay;
            } else if (!(object instanceof ChartletSticker) && !(object instanceof DynamicPipSticker)) {
                if (object instanceof SoundBean) {
                    mask = FrameSlideResources.soundOverlay;
                } else if (object instanceof RecordBean) {
                    mask = FrameSlideResources.recordOverlay;
                } else if (object instanceof PIPVideoSticker) {
                    BaseSticker video = (PIPVideoSticker) object;
                    if (video.isPixelation()) {
                        mask = FrameSlideResources.mosaicOverlay;
                    } else if (video.getMaterialId() != null && !video.getMaterialId().isEmpty()) {
                        mask = FrameSlideResources.materialsOverlay;
                    } else {
                        mask = FrameSlideResources.pipOverlay;
                    }
                } else if (object instanceof PIPPICSticker) {
                    mask = FrameSlideResources.pipOverlay;
                } else if (object instanceof EffectSticker) {
                    mask = FrameSlideResources.pipOverlay;
                } else {
                    mask = FrameSlideResources.stickerOverlay;
                }
            } else {
                mask = FrameSlideResources.stickerOverlay;
            }
            int maskWidth = mask.getWidth();
            Rect maskSrcRect = new Rect();
            // The tile rect is centred on the body, raised 3.5dp, and made bodyHeight minus 4dp
            // tall.
            float maskTop = outRect.centerY() - mask.getHeight() / 2;
            maskSrcRect.top = (int) (maskTop - density * 3.5F);
            maskSrcRect.bottom = (int) ((int) (maskSrcRect.top + bodyHeight) - density * 4.0F);
            // Tiles go left to right, stop once past the screen's right edge and skip those ending
            // left of viewX.
            for (; start < end - density * 3.5F; start += maskWidth) {
                if (start > NewFrameSlideView.frameWidth + viewX) {
                    break;
                }
                if (start >= viewX - maskWidth) {
                    maskSrcRect.left = start;
                    maskSrcRect.right = start + maskWidth;
                    canvas.drawBitmap(mask, null, maskSrcRect, paint);
                }
            }
            canvas.restore();
        }
        // Picture-in-picture videos other than mosaic, and picture stickers, look for
        // picture-in-picture items with a higher index overlapping them.
        if (object instanceof PIPVideoSticker && !((PIPVideoSticker) object).isPixelation() || object instanceof PIPPICSticker) {
            Bitmap mask = FrameSlideResources.pipOverlay;
            for (StickerObject overlap : stickers.values()) {
                if (!(overlap instanceof PIPVideoSticker) && !(overlap instanceof PIPPICSticker)
                        || overlap.getIndex() <= object.getIndex()) {
                    continue;
                }
                long startTime = overlap.getStartTime();
                long endTime = overlap.getEndTime();
                // The other item overlaps when it starts inside this one, or starts at or before
                // it and ends after its start; the span is then clipped to this item.
                if ((startTime >= object.getStartTime() && startTime < object.getEndTime())
                        || (startTime <= object.getStartTime() && endTime > object.getStartTime())) {
                    if (endTime >= object.getEndTime()) {
                        endTime = object.getEndTime();
                    }
                    if (startTime <= object.getStartTime()) {
                        startTime = object.getStartTime();
                    }
                    int start = (int) timeline.toScreenX(startTime);
                    int end = (int) timeline.toScreenX(endTime);
                    if (start < x) {
                        start = x;
                    }
                    if (end > right + animOffset) {
                        end = (int) (right + animOffset);
                    }
                    canvas.save();
                    canvas.clipRect(start, outRect.top, end, outRect.bottom);
                    int maskWidth = mask.getWidth();
                    Rect maskSrcRect = new Rect();
                    maskSrcRect.bottom = outRect.centerY() + FrameSlideResources.pipOverlayAltBitmap.getHeight() / 2;
                    maskSrcRect.top = maskSrcRect.bottom - FrameSlideResources.pipOverlayAltBitmap.getHeight();
                    for (; start < end; start += maskWidth) {
                        if (start > NewFrameSlideView.frameWidth + viewX) {
                            break;
                        }
                        if (start >= viewX - maskWidth) {
                            maskSrcRect.left = start;
                            maskSrcRect.right = start + maskWidth;
                        }
                    }
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Fills a path tracing waveLeft above and waveRight below the centre of a 34dp band inside
     * bgRect, for the part of the item on screen. Returns true only when some sample was above
     * zero, and draws only then.
     */
    private boolean drawWaveform(BaseAudioBean object, Canvas canvas, Rect bgRect, int col) {
        canvas.save();
        canvas.clipRect(bgRect);
        int range = DensityUtils.dipToPx(getContext(), 34.0F);
        long itemStartPx = timeline.toScreenX(object.getStartTime());
        long itemEndPx = timeline.toScreenX(object.getEndTime());
        // The visible range starts at viewX but no lower than half a frame width, and is one frame
        // width long.
        int startX = Math.max(viewX, NewFrameSlideView.frameWidth / 2);
        long endX = NewFrameSlideView.frameWidth + startX;
        Rect drawRect = new Rect(bgRect);
        float drawTop = drawRect.top;
        float bgSampleRatio = (drawRect.height() - range) / 2;
        // The band is centred in bgRect, then inset 4dp at the top and bottom.
        drawRect.top = (int) (drawTop + (bgSampleRatio + 4.0F * density));
        drawRect.bottom = (int) (drawRect.top + range - density * 8.0F);
        drawRect.left = (int) itemStartPx;
        long start = startX;
        int bound = startX + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8;
        if ((itemStartPx >= start && itemStartPx < bound)
                || (itemEndPx > start && itemEndPx < bound)
                || (itemStartPx < start && itemEndPx > bound)) {
        } else {
            canvas.restore();
            return false;
        }
        long minStart = Math.max(itemStartPx, start);
        long maxEnd = Math.min(itemEndPx, endX);

        int top = drawRect.top;
        int height = drawRect.height();
        Path pathLeft = new Path();
        // centY is twice the band centre, so (centY - h) / 2 is the centre minus h / 2, which is
        // why stored heights show at half size.
        int centY = top * 2 + height;
        boolean hasData;
        if (waveLeft != null && waveLeft.length > 0) {
            pathLeft.reset();
            float startF = minStart;
            float centerY = centY / 2;
            pathLeft.moveTo(startF, centerY);
            // Index i is drawn at x = frameWidth / 2 + i; stopIndex and sPos turn the visible
            // screen range back into indices, and points past maxEnd are skipped.
            int stopIndex = (int) Math.min(waveLeft.length, endX - NewFrameSlideView.frameWidth / 2);
            int sPos = (int) (minStart - NewFrameSlideView.frameWidth / 2);
            hasData = false;
            for (int i = sPos; i < stopIndex; i++) {
                if (NewFrameSlideView.frameWidth / 2 + i <= maxEnd) {
                    pathLeft.lineTo(NewFrameSlideView.frameWidth / 2 + i, (centY - (int) waveLeft[i]) / 2);
                    if (waveLeft[i] > 0.0) {
                        hasData = true;
                    }
                }
            }
            if (NewFrameSlideView.frameWidth / 2 + stopIndex - 1 <= maxEnd) {
                pathLeft.lineTo(NewFrameSlideView.frameWidth / 2 + stopIndex - 1, centerY);
            }
            // The upper outline is closed along the centre line before the lower outline starts
            // from the same point.
            pathLeft.lineTo(startF, centerY);

            pathLeft.moveTo(startF, centerY);

            for (int i = sPos; i < stopIndex; i++) {
                if (NewFrameSlideView.frameWidth / 2 + i <= maxEnd) {
                    pathLeft.lineTo(NewFrameSlideView.frameWidth / 2 + i, (float) (centY + waveRight[i]) / 2.0F);
                    if (waveRight[i] > 0.0) {
                        hasData = true;
                    }
                }
            }
            if (NewFrameSlideView.frameWidth / 2 + stopIndex - 1 <= maxEnd) {
                pathLeft.lineTo(stopIndex + NewFrameSlideView.frameWidth / 2 - 1, centerY);
            }

            paint.setStyle(Paint.Style.FILL);
            if (hasData) {
                paint.setColor(col);
                canvas.drawPath(pathLeft, paint);
            }
        } else {
            hasData = false;
        }

        canvas.restore();
        return hasData;
    }

    /**
     * Draws part of waveImage starting waveOffset pixels into the body; while waveOffset is
     * smaller than the image, only the image's last waveOffset pixels are shown. waveScale is
     * recomputed on each call: 10 divided by image width over body width when the image is wider,
     * otherwise body width / waveLimit; a 200 px image on a 100 px body gives 5.
     */
    private void drawLoopBar(Canvas canvas, Rect bgRect) {
        if (bgRect != null && waveOffset >= 0) {
            Rect drawRect = new Rect(bgRect);
            int srcW = FrameSlideResources.waveImage.getWidth();
            if (srcW >= bgRect.width()) {
                waveScale = 10;
                waveScale = (int) (waveScale * 1.0F / (srcW * 1.0F / bgRect.width()));
            } else {
                waveScale = (int) (bgRect.width() * 1.0F / waveLimit);
            }

            drawRect.left += Math.min(waveOffset, bgRect.right);
            drawRect.right = Math.min(drawRect.left + srcW, bgRect.right);
            Rect srcRect = new Rect(0, 0, srcW, FrameSlideResources.waveImage.getHeight());
            if (waveOffset < srcW) {
                srcRect.left = srcW - waveOffset;
                srcRect.right = srcW;
                drawRect.right = Math.min(drawRect.left + srcRect.width(), bgRect.right);
            } else if (drawRect.left + srcW > drawRect.right) {
                srcRect.left = 0;
                srcRect.right = drawRect.width();
            }
            canvas.drawBitmap(FrameSlideResources.waveImage, srcRect, drawRect, paint);
        }
    }

    /**
     * Clamps the span to the record's own start and end, turns it into pixels from the body's left
     * edge, and fills a 12dp band 1.5dp below the top, adding the subtitle icon when the band is
     * wider than the icon plus 4dp.
     */
    private void drawRecordWave(Canvas canvas, RecordBean record, Rect bgRect, long startPositionL, long endPositionL, boolean checked) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (bgRect != null) {
            Rect drawRect = new Rect(bgRect);
            if (startPositionL < record.getStartTime()) {
                startPositionL = record.getStartTime();
            }
            if (startPositionL >= record.getEndTime()) {
                startPositionL = record.getEndTime();
            }
            if (endPositionL < record.getStartTime()) {
                endPositionL = record.getStartTime();
            }
            if (endPositionL >= record.getEndTime()) {
                endPositionL = record.getEndTime();
            }

            drawRect.top = (int) (drawRect.top + density * 1.5);
            drawRect.left = bgRect.left + (int) timeline.durationToPixels(startPositionL - record.getStartTime());
            drawRect.right = bgRect.left + (int) timeline.durationToPixels(endPositionL - record.getStartTime());
            drawRect.bottom = (int) (drawRect.top + density * 12.0F);
            if (drawRect.width() > 0) {
                drawSelectionRect(canvas, drawRect, false);
                if (drawRect.width() > FrameSlideResources.subtitleMarkIcon.getWidth() + 4.0F * density) {
                    canvas.drawBitmap(FrameSlideResources.subtitleMarkIcon, drawRect.left + density * 2.0F, drawRect.top + density * 2.0F, paint);
                }
            }
        }
    }

    /**
     * With need, draws a solid fill and a 1dp white outline; otherwise only a translucent fill of
     * the same colour.
     */
    private void drawSelectionRect(Canvas canvas, Rect rect, boolean need) {
        fillPaint.setStyle(Paint.Style.FILL);
        if (need) {
            fillPaint.setColor(Color.parseColor("#FEC90D"));
            canvas.drawRect(rect, fillPaint);
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStrokeWidth(density);
            canvas.drawRect(rect, fillPaint);
        } else {
            fillPaint.setColor(Color.parseColor("#B3FEC90D"));
            canvas.drawRect(rect, fillPaint);
        }
    }

    /**
     * Hit test for the tag row: picks the tag group whose icon covers x, then inside the row's
     * height returns the index of the last item there that the mode accepts, or -1. When the
     * selected item is in a group of more than one, the item after it is returned instead,
     * wrapping to the first.
     */
    private int findStickerIndexAt(int x, int y) {
        StickerObject selectedSticker;

        if (selectedIndex != -1 && stickers.containsKey(selectedIndex)) {
            selectedSticker = stickers.get(selectedIndex);
        } else {
            selectedSticker = null;
        }

        // Uses tagGroups from the last getTagPoints call; -1 when no tag covers x.
        long tagX = findNearestTagTime(x);
        List<StickerObject> clusterStickers = tagGroups.get(tagX);

        if (clusterStickers == null) {
            return -1;
        }

        int clusterSize = clusterStickers.size();
        int selectedFromCluster = -1;
        if (clusterSize > 1 && selectedSticker != null) {
            selectedFromCluster = clusterStickers.indexOf(selectedSticker);
        }

        int sticketIndex = -1;
        for (int i = 0; i < clusterSize; i++) {
            StickerObject sticker = clusterStickers.get(i);
            boolean isSound = sticker instanceof SoundBean;
            if (isSound || sticker instanceof RecordBean || sticker instanceof MusicBean
                    || ((BaseSticker) sticker).mediaStyle != MediaStyle.tail) {
                long posX = x;
                // The hit area is the tag width to the right of the group's x and the text tag
                // height below trackTop + trackOffset.
                if (posX >= tagX && posX <= FrameSlideResources.stickerTag.getWidth() + tagX) {
                    if (y > (trackTop + trackOffset) && y < (trackTop + trackOffset + FrameSlideResources.stickerTextTag.getHeight())) {
                        if (subtitleMode) {
                            if (sticker instanceof SubtitleSticker || sticker instanceof ChartletSticker || sticker instanceof DynamicPipSticker) {
                                sticketIndex = sticker.getIndex();
                            }
                        } else if (subtitleOnlyMode) {
                            if (sticker instanceof SubtitleSticker) {
                                sticketIndex = sticker.getIndex();
                            }
                        } else if (audioMode) {
                            if (isSound || sticker instanceof RecordBean) {
                                sticketIndex = sticker.getIndex();
                            }
                        } else if (effectMode) {
                            if (sticker instanceof EffectSticker) {
                                sticketIndex = sticker.getIndex();
                            }
                        } else if (pipMode) {
                            if (sticker instanceof PIPPICSticker) {
                                sticketIndex = sticker.getIndex();
                            } else if (sticker instanceof PIPVideoSticker && !(sticker instanceof DynamicPipSticker)
                                    && !((PIPVideoSticker) sticker).isPixelation()) {
                                sticketIndex = sticker.getIndex();
                            }
                        } else if (normalMode) {
                            sticketIndex = sticker.getIndex();
                        }
                        // a repeated tap on a stacked tag cycles to the next sticker
                        if (selectedFromCluster != -1) {
                            int pos = selectedFromCluster + 1;
                            return clusterStickers.get(pos >= clusterStickers.size() ? 0 : pos).getIndex();
                        }
                    }
                }
            }
        }
        return sticketIndex;
    }

    /**
     * True when the point lies in the selected item's band below the tag, from 40dp before its
     * start to 22dp after its end, and the item is on screen; every item is scanned but only the
     * selected key can match.
     */
    private boolean isInSelectedBody(int x, int y) {
        int frameWidth = NewFrameSlideView.frameWidth;
        int realViewX = viewX - frameWidth / 2;
        if (selectedIndex == -1) {
            return false;
        }
        Map<Integer, StickerObject> map = stickers;
        for (Integer key : map.keySet()) {
            StickerObject item = map.get(key);
            if (item != null) {
                long startL = timeline.toScreenX(item.getStartTime());
                long endL = timeline.toScreenX(item.getEndTime());
                long viewStart = realViewX;
                // Items with neither edge inside the visible range are skipped, including ones
                // spanning it.
                if ((startL <= viewStart || startL >= realViewX + frameWidth + NewFrameSlideView.frameWidth / 2)
                        && (endL <= viewStart || endL >= realViewX + frameWidth + NewFrameSlideView.frameWidth / 2)) {
                    continue;
                }
                float posX = x;
                if (posX > startL - 40.0F * density && posX < endL + density * 22.0F
                        && y > trackTop + trackOffset + FrameSlideResources.stickerTag.getHeight()
                        && y < trackTop + trackOffset + FrameSlideResources.stickerTextTag.getHeight() + FrameSlideResources.stickerTag.getHeight()
                        && key.intValue() == selectedIndex) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts a move: with a selection, only a press on its body starts one, and a press on a
     * handle is left to the trim set up at down; with no selection outside the selected state, the
     * item under the press is selected and moved. Returns false so the touch stream goes on to
     * onTouchEvent.
     */
    @Override
    public boolean onLongClick(View v) {
        if (dragging) {
            return false;
        }
        dragLeft = false;
        dragRight = false;
        longPressed = false;
        dragging = false;

        if (selectedIndex != -1) {
            int index = findHandleAt((int) downX, (int) downY);
            boolean findKey = index != -1;

            boolean isFind = false;
            if (selectedIndex != -1) {
                isFind = isInSelectedBody((int) downX, (int) downY);
            }
            rebuildTimeNodes();
            if (findKey && selectedIndex != -1 && stickers.get(selectedIndex) != null) {

            } else {
                if (isFind) {
                    longPressed = true;
                    dragging = true;
                    // dragOriginTime is what moveSticker builds on; dragStartX here holds the down
                    // x in pixels.
                    dragStartX = (long) downX;
                    dragOriginTime = stickers.get(selectedIndex).getStartTime();
                } else {
                    dragActive = false;
                    dragging = false;
                }
            }
        } else {
            if (axisSelected) {
                dragging = false;
                dragActive = false;
            } else {
                int nalSel = findStickerIndexAt((int) downX, (int) downY);
                if (nalSel == -1 || stickers.get(nalSel) == null) {
                    dragging = false;
                    dragActive = false;
                } else {
                    selectedIndex = nalSel;
                    longPressed = true;
                    dragging = true;
                    dragStartX = (long) downX;
                    dragOriginTime = stickers.get(nalSel).getStartTime();
                }
            }
        }
        // An effect's start is kept so the fragment can be told where it was before the move.
        if (getSelectSticker() != null && getSelectSticker() instanceof EffectSticker) {
            effectStartTime = getSelectSticker().getStartTime();
        }
        if (stickerSlideListener != null) {
            stickerSlideListener.onSliderReset();
        }

        if (longPressed) {
            if (dragging) {
                scrollView.requestDisallowInterceptTouchEvent(true);

                // A 10 ms vibration marks the start of a move.
                timeline.vibrate(10L);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        invalidate();
        return false;
    }

    /**
     * Down snapshots key frames and refuses touches outside the active band; move drives the drag
     * and edge auto scroll; up either treats a short touch as a tap or pushes the edit to the
     * player and controllers, then ends the drag.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            Map<Integer, BaseSticker> map = stickerController.getStickerMap();
            snapshotSticker = null;
            if (map != null && map.containsKey(selectedIndex)) {
                BaseSticker st = map.get(selectedIndex);
                // A clone is kept only when the sticker has position or blend key frames, for the
                // key frame shift at up.
                if (st != null && (st.hasKeyFrame() || st.blendIntensityKeyFrame.hasKeyFrame())) {
                    snapshotSticker = st.clone();
                }
            }

            // In the selected state a down is refused above trackTop, below trackHeight +
            // bodyHeight, or when it hits no tag, no handle and not the selected body; otherwise
            // only downs between 20dp and trackHeight + 6.5dp are taken.
            if (axisSelected) {
                if (downY < trackTop || downY > trackHeight + bodyHeight
                        || findStickerIndexAt((int) downX, (int) downY) == -1 && !dragLeft && !dragRight
                        && !isInSelectedBody((int) downX, (int) downY)) {
                    return false;
                }
            } else {
                if (downY < 20.0F * density || downY > trackHeight + density * 6.5) {
                    return false;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (stickerSlideListener != null) {
                stickerSlideListener.onSliderReset();
            }
            if (dragging) {
                boolean isDragSticker;
                if (!frozen) {
                    // Distances are measured from the down point, so each move recomputes the
                    // whole change from the stored start values.
                    isDragSticker = handleDragMove((int) (event.getX() - downX), (int) (event.getY() - downY));
                } else {
                    isDragSticker = false;
                }

                invalidate();
                // Within a sixteenth of a frame of the right edge auto scroll starts with false,
                // near the left edge with true, and in between it stops; it starts only while the
                // drag stays in range.
                if (event.getX() + NewFrameSlideView.frameWidth / 16 > viewX + NewFrameSlideView.frameWidth) {
                    if (!frozen) {
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        if (isDragSticker) {
                            startAutoScroll(false);
                        }
                    }
                } else if (event.getX() - NewFrameSlideView.frameWidth / 16 <= viewX) {
                    if (!frozen) {
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        if (isDragSticker) {
                            startAutoScroll(true);
                        }
                    }
                } else {
                    stopAutoScroll();
                }
            }
            return super.onTouchEvent(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging && selectedIndex != -1) {
                // Under 10 px and 200 ms counts as a tap: the layer is reset, the fragment
                // switches mode, and nothing is committed.
                if (Math.abs(event.getX() - downX) < 10.0F && Math.abs(event.getY() - downY) < 10.0F
                        && System.currentTimeMillis() - downTime < 200L) {
                    if (stickerSlideListener != null) {
                        stickerSlideListener.onLayerChanged(-1);
                    }
                    editorFragment.applyModeChange(true);
                    return false;
                }

                Map<Integer, BaseSticker> map = stickerController.getStickerMap();
                if (map.containsKey(selectedIndex)) {
                    BaseSticker st = map.get(selectedIndex);
                    if (st != null) {
                        // The selected sticker is pushed to StickerController even when it did not
                        // move.
                        StickerController.getInstance().updateSticker(st, false);
                    }
                }

                if (stickers != null && stickers.containsKey(selectedIndex)) {
                    StickerObject sticker = stickers.get(selectedIndex);
                    // Audio and picture-in-picture edits stop the player, seek it to the playhead
                    // and update their own managers.
                    if (sticker instanceof BaseAudioBean) {
                        PlayerLayoutControler.getInstance().stop();
                        PlayerLayoutControler.getInstance().needSeek(timeline.getPlayheadTime());
                        StickerAudioManager.getInstance().updateAudio((BaseAudioBean) sticker);
                    } else if (sticker instanceof PIPVideoSticker) {
                        PlayerLayoutControler.getInstance().stop();
                        PlayerLayoutControler.getInstance().needSeek(timeline.getPlayheadTime());
                        PIPVideoSticker video = (PIPVideoSticker) sticker;
                        editor_context.getInstance().updatePipSticker(video);

                        if (!video.isPixelation()) {
                            editorFragment.updatePipSticker(video);
                        } else {
                            MediaClipManager playlistEditor = editor_context.getInstance().getClipHistory();
                            if (playlistEditor != null) {
                                playlistEditor.updatePixelInfo(video, true);
                            }
                            PlayerLayoutControler.getInstance().refresh();
                        }

                        // Key frames follow only after a trim, using the start time of the
                        // snapshot taken at down.
                        if (snapshotSticker != null && (dragLeft || dragRight)) {
                            BaseSticker baseSticker = (BaseSticker) sticker;
                            adjustKeyFrames(baseSticker);
                            moveKeyFrames(baseSticker);
                        }
                    }
                }
                // A move reports with effectStartTime, a trim with 0; each also logs a drag or
                // crop event for mosaic picture-in-picture.
                if (!dragLeft && !dragRight) {
                    if (dragging) {
                        if (editorFragment != null) {
                            editorFragment.dispatchStickerChange(false, getSelectSticker(), effectStartTime);
                            effectStartTime = 0L;
                        }
                        StickerObject sticker = getSelectSticker();
                        if ((sticker instanceof PIPVideoSticker && !(sticker instanceof DynamicPipSticker) || sticker instanceof PIPPICSticker)
                                && ((BaseSticker) sticker).isPixelation()) {
                            EventLogger.logEvent(getContext(), "ve_video_pip_drag");
                        }
                    }
                } else {
                    if (editorFragment != null) {
                        editorFragment.dispatchStickerChange(true, getSelectSticker(), 0L);
                    }
                    StickerObject sticker = getSelectSticker();
                    if ((sticker instanceof PIPVideoSticker && !(sticker instanceof DynamicPipSticker) || sticker instanceof PIPPICSticker)
                            && ((BaseSticker) sticker).isPixelation()) {
                        EventLogger.logEvent(getContext(), "ve_video_pip_crop");
                    }
                }
                dragLeft = false;
                dragRight = false;
                resetPending();
                invalidate();
                // Non-VIP users get the layer limit dialog when layoutStickers reports more than
                // two layers.
                if (!VipManager.getInstance().isVip2()) {
                    List<StickerObject> beans = VipManager.getInstance().getPipStickers();
                    if (VipManager.getInstance().layoutStickers(beans, null) > 2) {
                        showVipDialog();
                    }
                }
            }
            findHandleAt((int) event.getX(), (int) event.getY());
            // Outside the selected state a finished drag also clears the selection.
            if (dragging && selectedIndex != -1) {
                dragging = false;
                if (!axisSelected) {
                    selectedIndex = -1;
                    invalidate();
                }
                handler.removeMessages(1007);
                handler.sendEmptyMessageDelayed(1007, 50L);
                stopAutoScroll();
                editorFragment.onSliderReset();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Places each item's tag at its start x minus leftPadding, in start-time order. An item
     * starting left of viewX + leftPadding pins its tag to viewX, or to its end minus leftPadding
     * when it also ends there. Example: viewX 500, leftPadding 72: start 400, end 900 gives 500;
     * start 400, end 550 gives 478.
     */
    private void getTagPoints() {
        tagGroups.clear();
        Map<Integer, StickerObject> stickers = sortByStartTime(this.stickers);
        for (Integer key : stickers.keySet()) {
            StickerObject sticker = stickers.get(key);
            long startL = timeline.toScreenX(sticker.getStartTime());
            long endL = timeline.toScreenX(sticker.getEndTime());
            long tagTime;
            if (startL < viewX + leftPadding) {
                if (endL < viewX + leftPadding) {
                    tagTime = endL - leftPadding;
                } else {
                    tagTime = viewX;
                }
            } else {
                tagTime = startL - leftPadding;
            }
            // Items landing on the same x share one list, which drawTagGroups stacks.
            if (tagGroups.containsKey(tagTime)) {
                tagGroups.get(tagTime).add(sticker);
            } else {
                List<StickerObject> list = new ArrayList<>();
                list.add(sticker);
                tagGroups.put(tagTime, list);
            }
        }
    }

    /**
     * Returns the tag x whose icon covers x with its centre closest to x, or -1 when no icon
     * covers it.
     */
    private long findNearestTagTime(int x) {
        long tagTime = -1;
        int distance = 0;
        for (Long time : tagGroups.keySet()) {
            if (x >= time && x <= time + FrameSlideResources.stickerTag.getWidth()) {
                if ((int) Math.abs(x - (time + FrameSlideResources.stickerTag.getWidth() / 2)) < distance || distance == 0) {
                    distance = (int) Math.abs(x - (time + FrameSlideResources.stickerTag.getWidth() / 2));
                    tagTime = time;
                }
            }
        }
        return tagTime;
    }

    /**
     * Tells the listener about the deselection before clearing, unlike resetSelection.
     */
    public void cancelSelect() {
        if (selectedIndex != -1) {
            if (stickerSlideListener != null) {
                stickerSlideListener.onStickerSelected(false, selectedIndex, stickers.get(selectedIndex));
            }
        }
        selectIndex(-1);
    }

    /**
     * Clears the selection without telling the listener.
     */
    public void resetSelection() {
        selectIndex(-1);
    }

    /**
     * Selects the sticker that the preview chose and tells the listener, as a tap on its body does.
     */
    public void setDragIndex(int index) {
        // selectIndex is called even when no item has this index.
        if (stickerSlideListener != null && stickers.get(index) != null) {
            stickerSlideListener.onStickerSelected(true, index, stickers.get(index));
        }
        selectIndex(index);
    }

    /**
     * Passes the timeline width to the fragment as extra slide width; the drag methods call it
     * whenever the timeline end changes.
     */
    public void refreshTimeline() {
        if (editorFragment != null) {
            editorFragment.setSlideExtraWidth((int) timeline.computeSeekTime());
        }
    }

    /**
     * A long press moves the whole item, a handle drag trims one edge, anything else does nothing;
     * the result is whether the drag stayed in range, which gates auto scroll.
     */
    final boolean handleDragMove(int dx, int dy) {
        if (longPressed) {
            return moveSticker(dx);
        }
        if (!dragRight && !dragLeft) {
            return false;
        }
        return dragEdge(dx);
    }

    /**
     * true selects effect mode and false returns to normal mode; every other mode flag is cleared.
     */
    public void setWaveMode(boolean change) {
        normalMode = !change;
        subtitleMode = false;
        pipMode = false;
        audioMode = false;
        subtitleOnlyMode = false;
        effectMode = change;
        invalidate();
    }

    /**
     * Drops nulls, the selected item and the types the current mode hides; normal mode keeps every
     * type.
     */
    private List<StickerObject> filterTagGroup(StickerObject selectItem, List<StickerObject> items) {
        List<StickerObject> itemList = new ArrayList<>();
        for (StickerObject item : items) {
            if (item == null) {
                continue;
            }
            if (selectItem != null && item == selectItem) {
                continue;
            }
            boolean skip;
            if (subtitleMode) {
                skip = !(item instanceof SubtitleSticker) && !(item instanceof ChartletSticker) && !(item instanceof DynamicPipSticker);
            } else if (subtitleOnlyMode) {
                skip = !(item instanceof SubtitleSticker);
            } else if (pipMode) {
                // Picture-in-picture mode keeps picture stickers and plain picture-in-picture
                // videos, not dynamic or mosaic ones.
                skip = !(item instanceof PIPPICSticker) && (!(item instanceof PIPVideoSticker)
                        || item instanceof DynamicPipSticker || ((PIPVideoSticker) item).isPixelation());
            } else if (audioMode) {
                skip = !(item instanceof RecordBean) && !(item instanceof SoundBean);
            } else {
                skip = effectMode && !(item instanceof EffectSticker);
            }
            if (skip) {
                continue;
            }
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Back to normal mode with every type shown.
     */
    public void resetModes() {
        normalMode = true;
        subtitleMode = false;
        pipMode = false;
        audioMode = false;
        effectMode = false;
        subtitleOnlyMode = false;
        invalidate();
    }

    /**
     * true shows subtitles, chartlets and dynamic picture-in-picture; false returns to normal
     * mode.
     */
    public void setSubtitleMode(boolean change) {
        normalMode = !change;
        pipMode = false;
        audioMode = false;
        effectMode = false;
        subtitleOnlyMode = false;
        subtitleMode = change;
        invalidate();
    }

    public void setPipMode(boolean change) {
        normalMode = !change;
        subtitleMode = false;
        audioMode = false;
        effectMode = false;
        subtitleOnlyMode = false;
        pipMode = change;
        invalidate();
    }

    public void setPendingAudio(boolean change) {
        normalMode = !change;
        subtitleMode = false;
        pipMode = false;
        effectMode = false;
        subtitleOnlyMode = false;
        audioMode = change;
        invalidate();
    }

    public void setSubtitleOnlyMode(boolean change) {
        normalMode = !change;
        pipMode = false;
        audioMode = false;
        effectMode = false;
        subtitleMode = false;
        subtitleOnlyMode = change;
        invalidate();
    }

    /**
     * dragLeft must already be set: the start time for a left trim, the end time otherwise, and -1
     * when nothing is selected.
     */
    private long getSelectedEdgeTime() {
        if (stickers.get(selectedIndex) == null) {
            return -1;
        }
        if (dragLeft) {
            return stickers.get(selectedIndex).getStartTime();
        } else {
            return stickers.get(selectedIndex).getEndTime();
        }
    }

    /**
     * Play offset of a selected picture-in-picture video or audio item, and 0 for every other
     * type.
     */
    private long getPlayOffTime() {
        if (getSelectSticker() != null) {
            if (getSelectSticker() instanceof PIPVideoSticker) {
                return ((BaseSticker) getSelectSticker()).getPlayOffsetTime();
            } else if (getSelectSticker() instanceof BaseAudioBean) {
                return ((BaseAudioBean) getSelectSticker()).getPlayOffsetTime();
            }
        }
        return 0;
    }

    /**
     * Keeps the old index in lastSelectedIndex so the fold animation can still draw it; it neither
     * redraws nor switches the fragment's mode.
     */
    public void clearSelection() {
        if (selectedIndex != -1) {
            if (stickerSlideListener != null) {
                stickerSlideListener.onStickerSelected(false, selectedIndex, stickers.get(selectedIndex));
            }
            lastSelectedIndex = selectedIndex;
            selectedIndex = -1;
        }
    }

    /**
     * Times equal to either edge return false.
     */
    public boolean isInSelectedSticker(long playTime) {
        StickerObject sticker = stickers.get(selectedIndex);
        return sticker != null && playTime > sticker.getStartTime() && playTime < sticker.getEndTime();
    }

    public void setEditorFragment(FrameSlideFragment fragment) {
        editorFragment = fragment;
    }

    public void setScrollView(SlideHorizontalScrollView view) {
        scrollView = view;
    }

    /**
     * Uses the half-open range from start, inclusive, to end, exclusive, and only for the selected
     * item.
     */
    public StickerObject getStickerAt(long playTime) {
        StickerObject sticker = stickers.get(selectedIndex);
        if (sticker != null) {
            if (playTime >= sticker.getStartTime() && playTime < sticker.getEndTime()) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * Shifts blend intensity key frames by how far the start moved since down; when it did not
     * move, key frames outside the trimmed range are removed. Needs snapshotSticker and a
     * picture-in-picture video.
     */
    private void moveKeyFrames(BaseSticker sticker) {
        QhIntensityKeyFrame blendIntensityKeyFrame = snapshotSticker.blendIntensityKeyFrame;
        if (blendIntensityKeyFrame != null && blendIntensityKeyFrame.hasKeyFrame()) {
            final long off = sticker.getStartTime() - snapshotSticker.getStartTime();
            if (off != 0) {
                sticker.blendIntensityKeyFrame.moveKeyFrames(off);
            } else {
                sticker.blendIntensityKeyFrame.removeDisabledKeyFrames(sticker.getStartTime(), sticker.getEndTime());
            }
            editor_context.getInstance().updateBlendIntensity((PIPVideoSticker) sticker, true);
        }
    }

    /**
     * Same for position key frames: a start moved from 2000 to 2500 shifts them by 500; an unmoved
     * start drops those no longer in range.
     */
    private void adjustKeyFrames(BaseSticker sticker) {
        TreeMap<Long, KeyFrameData> mapKeyFrameDatas = snapshotSticker.mapKeyFrameDatas;
        if (mapKeyFrameDatas != null && !mapKeyFrameDatas.isEmpty()) {
            final long off = sticker.getStartTime() - snapshotSticker.getStartTime();
            if (off != 0) {
                sticker.moveKeyFrames(off, snapshotSticker);
            } else {
                sticker.removeDisabledKeyFrames();
            }
            editor_context.getInstance().updatePipSticker(-1, (PIPVideoSticker) sticker, true, true);
        }
    }

    /**
     * The dialog appears only when the editor's selected index is 0, but the limit state is
     * recorded in every case.
     */
    private void showVipDialog() {
        if (editor_context.getInstance().getSelectedIndex() == 0) {
            Fragment fragment = editorFragment;
            if (fragment == null) {
                return;
            }
            vipDialog = new ConfirmDialog(fragment.getActivity())
                    .setTitle(AssetUtils.getString(R.string.layer_limit_reached), true)
                    .setContentText(AssetUtils.getString(R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setSureButton(new LayerVipClickListener(this), AssetUtils.getString(R.string.become_vip), "")
                    .setCancelButton(new DismissClickListener(this), AssetUtils.getString(R.string.cancel), "");
            vipDialog.show();
        }
        editor_context.getInstance().setLayerLimitState(1);
    }

    public boolean hasStickers() {
        return !(stickers.size() == 0 || stickers.isEmpty());
    }

    /**
     * Opens a 32dp body; the row shrinks only the first time since the last hide.
     */
    public void showAxisMode() {
        bodyHeight = density * 32.0F;
        if (firstExpand) {
            shrinkTrack();
            firstExpand = false;
        }
    }

    /**
     * Ends any drag and folds the last selected body: animOffset runs from 0 to minus its width
     * over 250 ms and the listener finishes the hide. With no item, the hide state is cleared 250
     * ms later instead. The row grows back if it was shrunk.
     */
    public void hideAxisTrack() {
        dragLeft = false;
        dragRight = false;
        dragging = false;
        StickerObject hintItem;
        if (lastSelectedIndex != -1) {
            hintItem = stickers.get(lastSelectedIndex);
        } else {
            hintItem = null;
        }
        if (hintItem != null) {
            long timeStart = timeline.toScreenX(hintItem.getStartTime());
            long timeEnd = timeline.toScreenX(hintItem.getEndTime());
            if (hideAnimator == null) {
                // Start 300 px and end 700 px give a run from 0 to -400.
                hideAnimator = ValueAnimator.ofFloat(0f, timeStart - timeEnd);
                hideAnimator.setDuration(250);
            }
            hideAnimator.setFloatValues(0f, timeStart - timeEnd);
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
            hideAnimator.addUpdateListener(animation -> {
                animOffset = (float) animation.getAnimatedValue();
                invalidate();
            });
            hideAnimator.addListener(new AxisHideAnimatorListener(this));
            hideAnimator.start();
        } else {
            hideHandler.postDelayed(() -> {
                hintPending = false;
                lastSelectedIndex = -1;
                bodyHeight = 0.0F;
                invalidate();
            }, 250);
        }
        if (!firstExpand) {
            growTrack();
            firstExpand = true;
        }
    }

    /**
     * Tiles 36dp square thumbnails across the whole source length, from where the source would
     * start (start minus play offset), 1 px apart, each sampling one tile's time further. Example:
     * a 1000 px source with 108 px tiles gives 9 full tiles plus one partial, so 10.
     */
    private void drawPicThumbs(PIPPICSticker object, Canvas canvas, Rect bgDrawRect) {
        canvas.save();
        canvas.clipRect(bgDrawRect);
        int side = DensityUtils.dipToPx(getContext(), 36.0F);
        long interval = timeline.pixelsToTime(side);
        long videoLen = object.getOrgDuration();
        long bgTotalW = timeline.durationToPixels(videoLen);
        long sideL = side;
        int totalCount = (int) (bgTotalW / sideL + (bgTotalW % sideL > 0L ? 1 : 0));
        int startL = (int) timeline.toScreenX(object.getStartTime() - object.getPlayOffsetTime());
        Rect drawRect = new Rect(bgDrawRect);
        long sampleTime = 0L;
        for (int i = 0; i < totalCount; i++) {
            if (i == 0) {
                drawRect.left = startL;
            } else {
                drawRect.left = drawRect.right + 1;
            }
            drawRect.right = drawRect.left + side;
            // Only the first tile is actually moved: after it, the rect height equals side, so the
            // shift is 0.
            drawRect.top += (drawRect.height() - side) / 2;
            drawRect.bottom = drawRect.top + side;
            drawThumbnailStrip(canvas, drawRect, object.getPath(), sampleTime, null);
            sampleTime += interval;
        }
        canvas.restore();
    }

    /**
     * Draws a 2dp white dot near the body bottom for each audio mark, placed at its source time
     * minus the play offset, only where it falls in the visible part of the item.
     */
    private void drawMarks(BaseAudioBean object, Canvas canvas, Rect bgDrawRect) {
        if (object == null || canvas == null || bgDrawRect == null) {
            return;
        }

        List<Long> marks = object.audioMarkTimes;
        if (marks == null || marks.size() == 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        long baseX = timeline.toScreenX(object.getStartTime());
        for (int i = 0; i < object.audioMarkTimes.size(); i++) {
            long drawX = timeline.durationToPixels(object.audioMarkTimes.get(i).longValue() - object.getPlayOffsetTime()) + baseX;
            float farc = density * 2.0F;

            long valueStart = timeline.toScreenX(object.getStartTime());
            long valueEnd = timeline.toScreenX(object.getEndTime());

            long mvSTART = Math.max(valueStart, viewX);
            long mvEND = Math.min(valueEnd, viewX + NewFrameSlideView.frameWidth);

            if (drawX >= mvSTART && drawX <= mvEND) {
                canvas.drawCircle(drawX, bgDrawRect.bottom - density * 4.0F - farc, farc, paint);
            }

            if ((mvSTART >= viewX && mvSTART < viewX + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (mvEND > viewX && mvEND < viewX + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (mvSTART < viewX)) {

            }
        }
    }

    /**
     * Same tiling as drawPicThumbs with 32dp tiles, passing the sticker's own bitmap, and adds key
     * frames on top in key frame mode.
     */
    private void drawPipThumbs(PIPVideoSticker object, Canvas canvas, Rect bgDrawRect) {
        canvas.save();
        canvas.clipRect(bgDrawRect);
        int side = DensityUtils.dipToPx(getContext(), 32.0F);
        long interval = timeline.pixelsToTime(side);
        long orgDuration = object.getOrgDuration();
        // pictures have no source length, so their own duration is used
        long videoLen = object.isPic() ? object.getDuration() : orgDuration;
        long bgTotalW = timeline.durationToPixels(videoLen);
        long sideL = side;
        int totalCount = (int) (bgTotalW / sideL + (bgTotalW % sideL > 0L ? 1 : 0));
        int startL = (int) timeline.toScreenX(object.getStartTime() - (object.isPic() ? 0L : object.getPlayOffsetTime()));
        Rect drawRect = new Rect(bgDrawRect);
        long sampleTime = 0L;
        for (int i = 0; i < totalCount; i++) {
            if (i == 0) {
                drawRect.left = startL;
            } else {
                drawRect.left = drawRect.right + 1;
            }
            drawRect.right = drawRect.left + side;
            drawRect.top += (drawRect.height() - side) / 2;
            drawRect.bottom = drawRect.top + side;
            drawThumbnailStrip(canvas, drawRect, object.getPath(), sampleTime, object.getBitmap());
            sampleTime += interval;
        }
        if (keyFrameMode) {
            drawKeyFrames((BaseSticker) object, canvas, bgDrawRect);
        }
        canvas.restore();
    }

    /**
     * Returns the placeholder bitmap when the loader has no frame or it was recycled.
     */
    public Bitmap loadThumbnail(String path, long time, boolean isPic) {
        Bitmap bitmap = frameLoader.getFrameForPath(path, time, 2000L, false, isPic);
        return bitmap == null || bitmap.isRecycled() ? FrameSlideResources.viewBkIcon : bitmap;
    }

    /**
     * Picks the tag icon by type, or null when the current mode hides that type. While a hide is
     * pending, the folding item's tag is suppressed, and with no last item every tag is.
     */
    private Bitmap loadStickerBitmap(StickerObject object) {
        Bitmap image = null;
        if (hintPending) {
            StickerObject hintItem = stickers.get(lastSelectedIndex);
            if (hintItem != null && object != null) {
                if (hintItem.equals(object)) {
                    return null;
                }
            } else if (hintItem == null) {
                return null;
            }
        }
        if (object instanceof SubtitleSticker) {
            if (subtitleMode || normalMode || subtitleOnlyMode) {
                image = FrameSlideResources.stickerTextTag;
            }
        } else if (!(object instanceof ChartletSticker) && !(object instanceof DynamicPipSticker)) {
            if (object instanceof SoundBean) {
                if (audioMode || normalMode) {
                    image = FrameSlideResources.stickerSoundTag;
                }
            } else if (object instanceof RecordBean) {
                if (audioMode || normalMode) {
                    image = FrameSlideResources.stickerRecordTag;
                }
            } else if (object instanceof PIPVideoSticker) {
                BaseSticker pip = (PIPVideoSticker) object;
                if (pip.isPixelation()) {
                    if (normalMode) {
                        image = FrameSlideResources.stickerMosaicTag;
                    }
                } else if (pip.getMaterialId() != null && !pip.getMaterialId().isEmpty()) {
                    if (pipMode || normalMode) {
                        image = FrameSlideResources.stickerPipTag;
                    }
                } else if (pipMode || normalMode) {
                    image = FrameSlideResources.stickerPipTag;
                }
            } else if (object instanceof PIPPICSticker) {
                if (pipMode || normalMode) {
                    image = FrameSlideResources.stickerPipTag;
                }
            } else if (object instanceof EffectSticker && (effectMode || normalMode)) {
                image = FrameSlideResources.stickerEffectTag;
            }
        } else if ((subtitleMode || normalMode) && !subtitleOnlyMode) {
            // Chartlets and dynamic picture-in-picture use the plain tag in normal or subtitle
            // mode.
            image = FrameSlideResources.stickerTag;
        }
        return image;
    }

    /**
     * Reverse of shrinkTrack, from 55dp back to 68dp, with the same single-listener rule.
     */
    public void growTrack() {
        if (collapseAnimator == null) {
            collapseAnimator = ValueAnimator.ofFloat(55f * density, 68f * density);
            collapseAnimator.setDuration(250);
        }
        collapseAnimator.removeAllUpdateListeners();
        collapseAnimator.addUpdateListener(animation -> {
            float height = (float) animation.getAnimatedValue();
            trackHeight = (int) height;
            invalidate();
        });
        collapseAnimator.start();
    }

    /**
     * Unfolds the selected body: animOffset runs from minus its width to 0 over 250 ms, so its
     * right edge slides out from the start.
     */
    public void animateOffset() {
        StickerObject item = null;
        if (selectedIndex != -1) {
            item = stickers.get(selectedIndex);
        }
        if (item != null) {
            long oldValue = timeline.toScreenX(item.getStartTime());
            long newValue = timeline.toScreenX(item.getEndTime());
            if (moveAnimator == null) {
                moveAnimator = ValueAnimator.ofFloat(oldValue - newValue, 0f);
                moveAnimator.setDuration(250);
            }
            moveAnimator.setFloatValues(oldValue - newValue, 0f);
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.addUpdateListener(animation -> {
                animOffset = (float) animation.getAnimatedValue();
                invalidate();
            });
            moveAnimator.start();
        }
    }

    /**
     * When false, onDraw draws nothing; returns this for chaining.
     */
    public NewStickerSlideView setViewVisible(boolean viewVisible) {
        visible = viewVisible;
        return this;
    }

    /**
     * Draws the selected item's tag and line body last, above the dim layer, while it is being
     * moved.
     */
    private void drawSelectedSticker(Canvas canvas) {
        if (selectedIndex == -1) {
            return;
        }
        getTagPoints();
        StickerObject object = stickers.get(selectedIndex);
        if (object != null) {
            long timeStart = timeline.toScreenX(object.getStartTime());
            long timeEnd = timeline.toScreenX(object.getEndTime());
            Bitmap bitmap = loadStickerBitmap(object);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, timeStart - FrameSlideResources.stickerTextTag.getWidth() / 2, trackHeight - bitmap.getHeight(), paint);
            }
            int viewStart = viewX - NewFrameSlideView.frameWidth / 2;

            if ((timeStart > viewStart && timeStart < viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (timeEnd > viewStart && timeEnd < viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8) ||
                    (timeStart < viewStart && timeEnd > viewStart + NewFrameSlideView.frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8)) {
                drawStickerBody(canvas, object, (int) timeStart, 0, (int) (timeEnd - timeStart));
            }
        }
    }

    /**
     * Draws the thin line nine-patch at trackHeight, styled by type; types the mode hides are
     * skipped.
     */
    private void drawStickerBody(Canvas canvas, StickerObject object, int x, int y, int w) {
        int top = trackHeight;
        Rect drawRect = new Rect(x, top, w + x, FrameSlideResources.subtitleLinePatch.getHeight() + top);
        if (object instanceof SubtitleSticker) {
            if (subtitleMode || normalMode || subtitleOnlyMode) {
                FrameSlideResources.subtitleLinePatch.draw(canvas, drawRect);
            }
        } else if (!(object instanceof ChartletSticker) && !(object instanceof DynamicPipSticker)) {
            if (object instanceof SoundBean) {
                if (audioMode || normalMode) {
                    FrameSlideResources.soundLinePatch.draw(canvas, drawRect);
                }
            } else if (object instanceof RecordBean) {
                if (audioMode || normalMode) {
                    FrameSlideResources.recordLinePatch.draw(canvas, drawRect);
                }
            } else if (object instanceof EffectSticker) {
                if (effectMode || normalMode) {
                    FrameSlideResources.effectLinePatch.draw(canvas, drawRect);
                }
            } else if (object instanceof PIPVideoSticker) {
                BaseSticker pip = (PIPVideoSticker) object;
                if (pip.isPixelation()) {
                    if (normalMode) {
                        FrameSlideResources.mosaicLinePatch.draw(canvas, drawRect);
                    }
                } else if (pip.getMaterialId() != null && !pip.getMaterialId().isEmpty()) {
                    if (pipMode || normalMode) {
                        FrameSlideResources.materialsLinePatch.draw(canvas, drawRect);
                    }
                } else if (pipMode || normalMode) {
                    FrameSlideResources.pipLinePatch.draw(canvas, drawRect);
                }
            } else if (object instanceof PIPPICSticker) {
                if (pipMode || normalMode) {
                    FrameSlideResources.pipLinePatch.draw(canvas, drawRect);
                }
            } else {
                FrameSlideResources.stickerLinePatch.draw(canvas, drawRect);
            }
        } else if ((subtitleMode || normalMode) && !subtitleOnlyMode) {
            FrameSlideResources.stickerLinePatch.draw(canvas, drawRect);
        }
    }

    /**
     * Labels the dragged time: the start over the left edge during a left trim, the start above
     * the moved body during a move, or the end over the right edge during a right trim, each on a
     * label background with a short white tick below.
     */
    private void drawDragOverlay(Canvas canvas) {
        StickerObject sticker = drawingSticker;
        if (sticker == null || lineX < 0L) {
            return;
        }
        long timeStart = timeline.toScreenX(sticker.getStartTime());
        long timeEnd = timeline.toScreenX(drawingSticker.getEndTime());
        Rect rect = new Rect();
        paint.setTextSize(density * 11.0F);
        paint.setAntiAlias(true);
        if (dragLeft) {
            String s = TimeFormatter.formatMinutesSeconds((int) drawingSticker.getStartTime());
            // An empty formatted time is replaced by a zero time.
            if (s.isEmpty()) {
                s = "00:00.00";
            }
            paint.getTextBounds(s, 0, s.length(), rect);
            paint.setColor(Color.parseColor("#141414"));
            int textX = (int) (timeStart - rect.width() / 2);
            int textY = (int) (trackHeight - density * 46.0F + density * 12.0F - rect.top);
            float bgStart = timeStart - rect.width() / 2;
            int bgLeft = (int) (bgStart - 13.0F * density);
            Rect rectBg = new Rect(bgLeft, (int) (trackHeight - 46.0F * density), (int) (bgLeft + density * 26.0F + rect.width()),
                    (int) (trackHeight - density * 6.0F));
            FrameSlideResources.dragTimeBgPatch.draw(canvas, rectBg);
            canvas.drawText(s, textX, textY, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density * 2.0F);
            canvas.drawLine(leftPadding + lineX, trackHeight - 8.0F * density, lineX + leftPadding, trackHeight - density * 2.0F, paint);
        } else if (dragging && longPressed) {
            String s = TimeFormatter.formatMinutesSeconds((int) drawingSticker.getStartTime());
            if (s.isEmpty()) {
                s = "00:00.00";
            }
            paint.getTextBounds(s, 0, s.length(), rect);
            paint.setColor(Color.parseColor("#141414"));
            // The move label is kept from starting left of viewX.
            int posX = (int) Math.max(timeStart - rect.width() / 2 - density * 13.0F, viewX);
            float posXF = posX;
            int textY = (int) (trackHeight - density * 46.0F + 12.0F * density - rect.top);
            Rect rectBg = new Rect(posX, (int) (trackHeight - 46.0F * density), (int) (posXF + density * 26.0F + rect.width()),
                    (int) (trackHeight - density * 6.0F));
            FrameSlideResources.dragTimeBgPatch.draw(canvas, rectBg);
            canvas.drawText(s, (int) (posXF + 13.0F * density), textY, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density * 2.0F);
            canvas.drawLine(rectBg.width() / 2 + posX, trackHeight - density * 8.0F, posX + rectBg.width() / 2, trackHeight - density * 2.0F, paint);
        } else if (dragRight) {
            String s = TimeFormatter.formatMinutesSeconds((int) drawingSticker.getEndTime());
            paint.getTextBounds(s, 0, s.length(), rect);
            paint.setColor(Color.parseColor("#141414"));
            int textX = (int) (timeEnd - rect.width() / 2);
            int textY = (int) (trackHeight - density * 46.0F + density * 12.0F - rect.top);
            Rect rectBg = new Rect((int) (timeEnd - rect.width() / 2 - 13.0F * density), (int) (trackHeight - density * 46.0F),
                    (int) (rect.width() / 2 + timeEnd + density * 12.5), (int) (trackHeight - density * 6.0F));
            FrameSlideResources.dragTimeBgPatch.draw(canvas, rectBg);
            canvas.drawText(s, textX, textY, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density * 2.0F);
            float endX = timeEnd;
            canvas.drawLine(endX, trackHeight - density * 8.0F, endX, trackHeight - density * 2.0F, paint);
        }
    }

    /**
     * Draws one thumbnail into rect, cropping the bitmap to a centred square; nothing is drawn
     * when rect is off screen. A given bitmap is used unless recycled, otherwise one is loaded for
     * sampleTime.
     */
    private void drawThumbnailStrip(Canvas canvas, Rect rect, String path, long sampleTime, Bitmap bmp) {
        Rect srcRect = new Rect(0, 0, 0, 0);
        if (rect == null) {
            return;
        }
        if (rect.right < viewX - NewFrameSlideView.frameWidth / 2) {
            return;
        }
        if (rect.left > viewX + NewFrameSlideView.frameWidth) {
            return;
        }
        if (bmp == null || bmp.isRecycled()) {
            bmp = loadThumbnail(path, sampleTime, true);
        }
        if (bmp != null && !bmp.isRecycled()) {
            srcRect.right = bmp.getWidth();
            srcRect.bottom = bmp.getHeight();
            int left = rect.left;
            // A zero-width rect is widened to 1dp.
            if (left == rect.right) {
                rect.right = (int) (left + density);
            }
            canvas.save();
            if (rect.width() == rect.height()) {
                if (srcRect.width() > srcRect.height()) {
                    srcRect.left = srcRect.centerX() - srcRect.height() / 2;
                    srcRect.right = srcRect.left + srcRect.height();
                } else {
                    srcRect.top = srcRect.centerY() - srcRect.width() / 2;
                    srcRect.bottom = srcRect.top + srcRect.width();
                }
            } else {
                // A non-square rect is clipped and its target made square from its height, so the
                // image is cut at the clip.
                canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom);
                rect.right = rect.left + rect.height();
                if (srcRect.width() > srcRect.height()) {
                    srcRect.left = srcRect.centerX() - srcRect.height() / 2;
                    srcRect.right = srcRect.left + srcRect.height();
                } else {
                    srcRect.top = srcRect.centerY() - srcRect.width() / 2;
                    srcRect.bottom = srcRect.top + srcRect.width();
                }
            }
            canvas.drawBitmap(bmp, srcRect, rect, paint);
            canvas.restore();
        }
    }

    /**
     * Returns the first segment whose isNearSticker accepts the time, or null; HashMap order
     * decides when several do.
     */
    private StickerTimeline findSegment(long letfSideKey) {
        for (Long key : segmentMap.keySet()) {
            if (segmentMap.get(key).isNearSticker(letfSideKey)) {
                return segmentMap.get(key);
            }
        }
        return null;
    }

    /**
     * Collects snap targets: each clip boundary from summed clip lengths, the total end, and both
     * edges of every item except the selected one, then thins nodes that are too close.
     */
    private boolean rebuildTimeNodes() {
        timeNodes.clear();
        timeNodes = null;
        timeNodes = new TreeMap<>();
        long curTime = 0L;
        for (int i = 0; i < timeline.getFrames().size(); i++) {
            ClipInfo info = (ClipInfo) timeline.getFrames().get(i);
            if (info != null) {
                DualSlotValues clipDur = new DualSlotValues();
                clipDur.timestamp = curTime;
                timeNodes.put(curTime, clipDur);
                curTime += info.endTime - info.startTime;
            }
        }
        DualSlotValues last = new DualSlotValues();
        last.timestamp = curTime;
        timeNodes.put(curTime, last);

        Map<Integer, StickerObject> map = stickers;
        for (Integer key : map.keySet()) {
            StickerObject obj = map.get(key);
            if (obj != null && key.intValue() != selectedIndex) {
                DualSlotValues startNode = new DualSlotValues();
                startNode.timestamp = obj.getStartTime();
                timeNodes.put(obj.getStartTime(), startNode);

                DualSlotValues endNode = new DualSlotValues();
                endNode.timestamp = obj.getEndTime();
                timeNodes.put(obj.getEndTime(), endNode);
            }
        }

        resetDragState();

        // nodes closer than 500 to the previous one are dropped
        List<Long> deleteTimeNodes = new ArrayList<>();
        long lastNode = -1000L;
        // Spacing is measured to the previous node even when that one was dropped: 0, 300, 700,
        // 1300 keeps only 0 and 1300.
        for (Long key : timeNodes.keySet()) {
            long lst = key;
            if (lst - lastNode < 500L) {
                deleteTimeNodes.add(lst);
            }
            lastNode = lst;
        }

        for (int i = 0; i < deleteTimeNodes.size(); i++) {
            timeNodes.remove(deleteTimeNodes.get(i));
        }

        return true;
    }

    /**
     * Orders entries by start time, earliest first.
     */
    static class StartTimeComparator implements Comparator<Map.Entry<Integer, StickerObject>> {
        @Override
        public int compare(Map.Entry<Integer, StickerObject> first, Map.Entry<Integer, StickerObject> second) {
            return Long.valueOf(first.getValue().getStartTime()).compareTo(Long.valueOf(second.getValue().getStartTime()));
        }
    }

    /**
     * Returns a new LinkedHashMap in start-time order; null or empty input comes back as is.
     * Collections.sort is stable, so equal starts keep the source map's order.
     */
    public static Map<Integer, StickerObject> sortByStartTime(Map<Integer, StickerObject> unsortMap) {
        if (unsortMap == null || unsortMap.isEmpty()) {
            return unsortMap;
        }

        Map<Integer, StickerObject> result = new LinkedHashMap<Integer, StickerObject>();
        List<Map.Entry<Integer, StickerObject>> list = new ArrayList<>(unsortMap.entrySet());
        Collections.sort(list, new StartTimeComparator());
        for (Map.Entry<Integer, StickerObject> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Tells hideHandler that transcription finished, as message 1015 with arg2 1; onStart sends
     * arg2 0.
     */
    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.what = 1015;
        msg.arg2 = 1;
        Handler hideHandler = this.hideHandler;
        if (hideHandler != null) {
            hideHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStart() {
        Message msg = new Message();
        msg.what = 1015;
        msg.arg2 = 0;
        Handler hideHandler = this.hideHandler;
        if (hideHandler != null) {
            hideHandler.sendMessage(msg);
        }
        // The loading bar restarts at the body's left.
        waveOffset = 0;
    }

    /**
     * Switches the fragment between sticker and clip mode, moves the old selection's segment back
     * to the front, opens the body when another item is chosen, unfolds its width and loads wave
     * data for audio. editorFragment must be set.
     */
    public void selectIndex(int selected) {
        if (selected >= 0) {
            editorFragment.switchMode(FrameSlideFragment.MODE_STICKER);
        } else {
            editorFragment.switchMode(FrameSlideFragment.MODE_CLIP);
        }
        deselectInternal();
        if (selected >= 0) {
            if (selectedIndex != selected) {
                bodyHeight = 0.0F;
                showAxisMode();
            }
        }
        selectedIndex = selected;
        animateOffset();
        lastSelectedIndex = selectedIndex;
        if (getSelectSticker() != null && (getSelectSticker() instanceof RecordBean
                || getSelectSticker() instanceof SoundBean)) {
            getRecordWaveLevelData();
        }
        invalidate();
    }

    private void deselectInternal() {
        StickerObject selectSticker = getSelectSticker();
        if (selectSticker == null) {
            return;
        }
        StickerTimeline segment = findSegment(selectSticker.getStartTime());
        if (segment != null) {
            segment.moveToFront(Integer.valueOf(selectedIndex), selectSticker);
        }
    }

    /**
     * Rebuilds stickers from the controller, without Xunfei subtitle stickers, then adds audio
     * beans and picture-in-picture stickers, and restores or sets the selection.
     */
    public void refreshStickers(StickerObject object) {
        int oldIndex = selectedIndex;
        Map<Integer, BaseSticker> stickerMap = stickerController.getStickerMap();
        stickers.clear();
        timeline.setStickers(stickers);
        for (Integer integer : stickerMap.keySet()) {
            StickerObject sticker = stickerMap.get(integer);
            if (sticker instanceof XunfeiSubtitleSticker) {
                continue;
            }
            stickers.put(integer, sticker);
        }
        List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
        for (int i = 0; i < audioList.size(); i++) {
            StickerObject audio = audioList.get(i);
            // Audio of type 0 is not added.
            if (!(audio instanceof BaseAudioBean) || ((BaseAudioBean) audio).getType() != 0) {
                stickers.put(audio.hashCode(), audio);
            }
        }
        List<PIPVideoSticker> pipList = StickerAudioManager.getInstance().getStickerList();
        for (int i = 0; i < pipList.size(); i++) {
            StickerObject pip = pipList.get(i);
            stickers.put(pip.getIndex(), pip);
        }
        // A passed item becomes the selection; a non-audio, non-picture-in-picture one is kept
        // only while the controller still has it.
        if (object != null) {
            selectedIndex = object.getIndex();
            animateOffset();
        }
        if (stickerController.getSticker(selectedIndex) == null) {
            selectedIndex = -1;
        }
        if (object instanceof BaseAudioBean) {
            selectedIndex = object.getIndex();
        }
        if (object instanceof PIPVideoSticker) {
            selectedIndex = object.getIndex();
        }
        int newIndex = selectedIndex;
        lastSelectedIndex = newIndex;
        // The listener hears only of a change to a real item.
        if (oldIndex != newIndex && newIndex != -1) {
            if (stickerSlideListener != null) {
                stickerSlideListener.onStickerSelected(true, newIndex, stickers.get(newIndex));
            }
        }
        getRecordWaveLevelData();
        timeline.updateScale();
        resetPending();
        refreshTimeline();
        invalidate();
    }

    /**
     * Scroll callback: every on-screen test is relative to this value, so a redraw follows.
     */
    @Override
    public void onPositionChanged(int scrollX, int scrollY, int oldScrollX) {
        this.viewX = scrollX;
        invalidate();
    }

    /**
     * Also clears frozen and refreshes the playhead snap slot.
     */
    public final void stopAutoScroll() {
        if (autoScrollTask != null) {
            autoScrollTask.requestStop();
        }
        frozen = false;
        autoScrollTask = null;
        resetDragState();
    }

    /**
     * Clears the playhead snap slot only when the playhead moved, so a drag keeps its snap state
     * while the playhead stays put.
     */
    private void resetDragState() {
        if (slotValues.timestamp != timeline.getPlayheadTime()) {
            slotValues.timestamp = timeline.getPlayheadTime();
            DualSlotValues values = slotValues;
            values.firstTime = 0L;
            values.secondTime = 0L;
            values.firstEnabled = false;
            values.secondEnabled = false;
        }
    }

    /**
     * Draws key frame icons inside the item at start plus offset; during a trim the snapshot start
     * is used, so icons stay at their source times while the edge moves. The icon nearest the play
     * line within 8dp is highlighted and reported to the fragment when it changes.
     */
    private void drawKeyFrames(BaseSticker sticker, Canvas canvas, Rect bound) {
        int baseX = (int) timeline.toScreenX(sticker.getStartTime());
        if (dragLeft || dragRight) {
            BaseSticker snapshot = snapshotSticker;
            baseX = (int) timeline.toScreenX(snapshot == null ? 0L : snapshot.getStartTime());
        }
        float minDistance = 10000.0F;
        long lastKeyFrame = selectedKeyFrame;
        selectedKeyFrame = -1L;
        int startX = (int) timeline.toScreenX(sticker.getStartTime());
        int endX = (int) timeline.toScreenX(sticker.getEndTime());
        for (Long keyTime : sticker.mapKeyFrameDatas.keySet()) {
            long time = keyTime;
            long keyX = baseX + timeline.durationToPixels(time);
            if (keyX >= startX && keyX <= endX) {
                // the key frame nearest to the play line within 8dp is selected
                float distance = Math.abs(keyX - viewX - NewFrameSlideView.frameWidth / 2);
                if (distance <= DensityUtils.dipToPx(getContext(), 8.0F) && distance < minDistance) {
                    selectedKeyFrame = time;
                    minDistance = distance;
                }
                if (selectedKeyFrame != time) {
                    Bitmap key = FrameSlideResources.keysFrameIcon;
                    canvas.drawBitmap(key, keyX - key.getWidth() / 2,
                            (int) (trackHeight + bodyHeight / 2.0F - FrameSlideResources.keysFrameIcon.getHeight() / 2), paint);
                }
            }
        }
        long selected = selectedKeyFrame;
        if (selected != -1L) {
            long keyX = baseX + timeline.durationToPixels(selected);
            canvas.drawBitmap(FrameSlideResources.keysFrameOnIcon, keyX - FrameSlideResources.keysFrameIcon.getWidth() / 2,
                    (int) (trackHeight + bodyHeight / 2.0F - FrameSlideResources.keysFrameIcon.getHeight() / 2), paint);
        }
        long current = selectedKeyFrame;
        if (lastKeyFrame != current) {
            if (editorFragment != null) {
                editorFragment.onKeyFrameSelected(current);
            }
        }
        // The listener is one-shot.
        KeyFrameClickListener listener = keyFrameListener;
        if (listener != null) {
            listener.reset();
            keyFrameListener = null;
        }
    }

    /**
     * Returns 0 for the start handle, iconWidth wide left of the start, 1 for the end handle right
     * of the end, each widened by 2dp and as tall as the tag, and -1 otherwise.
     */
    private int findHandleAt(int posX, int posY) {
        if (selectedIndex == -1) {
            return -1;
        }
        int frameWidth = NewFrameSlideView.frameWidth;
        int viewStart = viewX - frameWidth / 2;
        StickerObject sticker = stickers.get(selectedIndex);
        if (sticker == null) {
            return -1;
        }
        long timeStart = timeline.toScreenX(sticker.getStartTime());
        long timeEnd = timeline.toScreenX(sticker.getEndTime());
        long viewStartL = viewStart;
        int bound = viewStart + frameWidth + NewFrameSlideView.frameWidth / 2 + NewFrameSlideView.frameWidth / 8;
        // Handles count only when the start or the end lies inside the visible range.
        if (!(timeStart > viewStartL && timeStart < bound)) {
            if (timeEnd <= viewStartL) {
                return -1;
            }
            if (timeEnd >= bound) {
                return -1;
            }
        }
        float x = posX;
        float handleLeft = timeStart - FrameSlideResources.iconWidth;
        if (x > handleLeft - density * 2.0F && x < timeStart + density * 2.0F) {
            float y = posY;
            if (y > trackHeight - density * 2.0F && y < trackHeight + FrameSlideResources.stickerTag.getHeight() + density * 2.0F) {
                return 0;
            }
        }
        float endX = timeEnd;
        if (x > endX - density * 2.0F && x < timeEnd + FrameSlideResources.iconWidth + density * 2.0F) {
            float y = posY;
            if (y > trackHeight - density * 2.0F && y < trackHeight + FrameSlideResources.stickerTag.getHeight() + density * 2.0F) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Moves one edge by the drag distance from its value at down, clamps it, limits audio and
     * plain videos to their source length, shifts the play offset with the start, snaps, and
     * stores the result. Returns false when any clamp applied.
     */
    private boolean dragEdge(int dx) {
        if (selectedIndex != -1 && stickers.get(selectedIndex) != null) {
            StickerObject object = stickers.get(selectedIndex);
            // Moving the start right by 500 also moves the play offset 500 further into the
            // source.
            long newTime = dragStartX + timeline.pixelsToTime(dx);
            long newOffset = dragPlayOffset + timeline.pixelsToTime(dx);
            long startTime = stickers.get(selectedIndex).getStartTime();
            long endTime = stickers.get(selectedIndex).getEndTime();
            long totalDuration = timeline.getEndTime();
            boolean isSound = object instanceof SoundBean;
            long orgDuration;
            boolean limited;
            // Only audio beans and picture-in-picture videos that are not pictures, mosaic or
            // dynamic have a source length limit.
            if (!isSound && !(object instanceof MusicBean) && !(object instanceof RecordBean)) {
                PIPVideoSticker pip;
                if (object instanceof PIPVideoSticker && !(pip = (PIPVideoSticker) object).isPic()
                        && !pip.isPixelation() && !(object instanceof DynamicPipSticker)) {
                    orgDuration = object.getOrgDuration();
                    limited = true;
                } else {
                    orgDuration = 0L;
                    limited = false;
                }
            } else {
                orgDuration = object.getOrgDuration();
                limited = true;
            }
            boolean inRange;
            if (dragLeft) {
                if (newTime < 0L) {
                    newTime = 0L;
                    inRange = false;
                } else {
                    inRange = true;
                }
                if (newTime > endTime) {
                    newTime = endTime;
                    inRange = false;
                }
                if (limited) {
                    boolean isRecord = object instanceof RecordBean;
                    if (isRecord) {
                        double duration = orgDuration;
                        double dbSpeed = ((RecordBean) object).dbSpeed;
                        // A record at speed 2 with a 10000 source can be at most 5000 long, so the
                        // start is held at end minus 5000.
                        if (endTime - newTime > duration / dbSpeed) {
                            newTime = (long) (endTime - duration / dbSpeed);
                            inRange = false;
                        }
                    } else if (endTime - newTime > orgDuration) {
                        newTime = endTime - orgDuration;
                        inRange = false;
                    }
                    // The offset stays within 0 to orgDuration minus 1.
                    if (newOffset < 0L) {
                        newOffset = 0L;
                    } else if (newOffset >= orgDuration) {
                        newOffset = orgDuration - 1L;
                    }
                    if (isSound) {
                        ((SoundBean) object).setPlayOffsetTime(newOffset);
                    } else if (isRecord) {
                        ((RecordBean) object).setPlayOffsetTime(newOffset);
                    } else if (object instanceof MusicBean) {
                        ((MusicBean) object).setPlayOffsetTime(newOffset);
                    } else {
                        ((PIPVideoSticker) object).setPlayOffsetTime(newOffset);
                    }
                }
                long snapped = snapTime(stickers.get(selectedIndex), newTime, true);
                if (snapped >= 0L) {
                    stickers.get(selectedIndex).setStartTime(snapped);
                } else {
                    stickers.get(selectedIndex).setStartTime(newTime);
                }
            } else {
                inRange = true;
                if (newTime < startTime) {
                    newTime = startTime;
                    inRange = false;
                }
                if (limited) {
                    if (object instanceof RecordBean) {
                        double start = startTime;
                        double duration = orgDuration;
                        double dbSpeed = ((RecordBean) object).dbSpeed;
                        long playOffset = dragPlayOffset;
                        // The end may not pass start + source length / speed - play offset; start
                        // 1000, length 8000, speed 1, offset 2000 allow 7000.
                        if (newTime > start + duration / dbSpeed - playOffset) {
                            newTime = (long) (start + duration / dbSpeed - playOffset);
                            inRange = false;
                        }
                    } else {
                        long maxEnd = startTime + orgDuration;
                        long playOffset = dragPlayOffset;
                        if (newTime > maxEnd - playOffset) {
                            newTime = maxEnd - playOffset;
                            inRange = false;
                        }
                    }
                }
                long snapped = snapTime(stickers.get(selectedIndex), newTime, false);
                if (snapped >= 0L) {
                    stickers.get(selectedIndex).setEndTime(snapped);
                } else {
                    stickers.get(selectedIndex).setEndTime(newTime);
                }
            }
            // A changed timeline end refreshes the fragment's slide width.
            timeline.getTimelineLength();
            if (timeline.getEndTime() != totalDuration) {
                refreshTimeline();
            }
            if (stickerSlideListener != null) {
                stickerSlideListener.onStickerTimeChanged(stickers.get(selectedIndex),
                        stickers.get(selectedIndex).getStartTime(), stickers.get(selectedIndex).getEndTime());
            }
            if (object instanceof RecordBean || isSound) {
                reloadWaveData();
                invalidate();
            }
            return inRange;
        }
        return false;
    }

    /**
     * Moves the whole item by the drag distance from its start at long press, keeping its length;
     * the start is clamped to 0 through the video length, and snapping tries the start, then the
     * end. Example: origin 3000, drag 1000, length 2000 gives 4000 to 6000; with a 5000 video,
     * 5500 becomes 5000 to 7000 and returns false.
     */
    public boolean moveSticker(int dx) {
        if (selectedIndex != -1 && stickers.get(selectedIndex) != null) {
            long offsetTime = timeline.pixelsToTime(dx);
            long startTime = stickers.get(selectedIndex).getStartTime();
            long duration = stickers.get(selectedIndex).getEndTime() - startTime;
            long videoDuration = timeline.getTimelineLength();
            long totalDuration = timeline.getEndTime();
            long newStart = offsetTime + dragOriginTime;
            long newEnd = newStart + duration;
            boolean inRange;
            if (newStart <= 0L) {
                newEnd = duration + 0L;
                newStart = 0L;
                inRange = false;
            } else if (newStart <= videoDuration) {
                inRange = true;
            } else {
                newEnd = videoDuration + duration;
                newStart = videoDuration;
                inRange = false;
            }
            long snapped = snapTime(stickers.get(selectedIndex), newStart, true);
            if (snapped >= 0L) {
                stickers.get(selectedIndex).setStartTime(snapped);
                stickers.get(selectedIndex).setEndTime(duration + snapped);
            } else {
                snapped = snapTime(stickers.get(selectedIndex), newEnd, false);
                if (snapped >= 0L) {
                    stickers.get(selectedIndex).setEndTime(snapped);
                    stickers.get(selectedIndex).setStartTime(snapped - duration);
                }
            }
            // With no snap, the clamped times are used.
            if (snapped == -1L) {
                stickers.get(selectedIndex).setStartTime(newStart);
                stickers.get(selectedIndex).setEndTime(newEnd);
            }
            if (timeline.getEndTime() != totalDuration) {
                refreshTimeline();
            }
            if (stickerSlideListener != null) {
                stickerSlideListener.onStickerTimeChanged(stickers.get(selectedIndex),
                        stickers.get(selectedIndex).getStartTime(), stickers.get(selectedIndex).getEndTime());
            }
            if (stickers.get(selectedIndex) != null && (stickers.get(selectedIndex) instanceof RecordBean
                    || stickers.get(selectedIndex) instanceof SoundBean)) {
                reloadWaveData();
                invalidate();
            }
            return inRange;
        }
        return false;
    }

    /**
     * Tries the playhead slot first unless frozen, then walks timeNodes in time order until a node
     * is enabled after snapToNode; returns that node's time or -1.
     */
    private long snapTime(StickerObject object, long time, boolean isStart) {
        long snapped;
        if (!frozen) {
            resetDragState();
            DualSlotValues values = slotValues;
            values.useFirstSlot = isStart;
            snapped = snapToNode(values, time);
            if (snapped >= 0L) {
                return snapped;
            }
        } else {
            snapped = -1L;
        }
        TreeMap<Long, DualSlotValues> nodes = timeNodes;
        if (nodes != null) {
            Iterator<Long> iterator = nodes.keySet().iterator();
            DualSlotValues node;
            // Every node visited gets its slot chosen by isStart and that slot's last distance updated. Nodes after the
            // one that snaps keep their old distance until a later call reaches them.
            do {
                if (!iterator.hasNext()) {
                    return snapped;
                }
                node = nodes.get(iterator.next().longValue());
                node.useFirstSlot = isStart;
                snapped = snapToNode(node, time);
            } while (!node.isEnabled());
        }
        return snapped;
    }

    // snaps to the node once the time comes within 200 of it
    private long snapToNode(DualSlotValues node, long time) {
        // Compares with the last stored distance: a growing distance, or an equal one while off,
        // switches the node off; a shrinking one under 200 snaps and vibrates on first hold.
        // Approaching 300 then 150 snaps; back to 180 releases; staying at 150 holds.
        long distance = Math.abs(node.timestamp - time);
        long result;
        if (distance >= node.getTime() && (distance != node.getTime() || !node.isEnabled())) {
            node.setEnabled(false);
            result = -1L;
        } else if (distance < 200L) {
            result = node.timestamp;
            if (!node.isEnabled()) {
                node.setEnabled(true);
                timeline.vibrate(8L);
            }
        } else {
            result = -1L;
        }
        // Stored every call, so the next call compares with this distance.
        node.setTime(Math.abs(distance));
        return result;
    }

    private void resetPending() {
    }

    /**
     * TouchListener callbacks do nothing; touches are handled in the view's own touch methods.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
    }

    @Override
    public void onTouchMove(MotionEvent event) {
    }

    @Override
    public void onTouchUp(MotionEvent event) {
    }
}
