/*
 * Audio trim strip: it draws the clip's waveform inside a rounded pink band, dims the whole strip,
 * cuts the dim away between two handles and draws a nine-patch frame from leftPos to rightPos.
 * Layout and data must both be ready before anything appears. The first measure with a positive
 * width sets totalWidth and scrollRange and puts the handles at 0 and totalWidth. loadWaveData
 * builds the point arrays only once scrollRange is positive and WaveLevel has bytes for the file,
 * and setAudioData either loads at once or hands a WaveTrimCallback to WaveLevel. On down, a touch
 * picks a handle or the whole selection; on move, that part shifts with clamping; each step and
 * the end of a drag are reported through TrimListener.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.ScreenUtils;
import com.qihoo.vue.internal.controller.WaveLevel;

import com.badlogic.utils.Logger2;

public class MusicTrimView extends LinearLayout {

    protected final float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Maximum and minimum selection length in pixels. A value of 0 or less skips that check, and
     * for the minimum the handleWidth clamp in onTouchEvent is used instead.
     */
    private int maxTrimLength;
    private int minTrimLength;
    private Context context;
    /**
     * Pixel width of the handle nine-patch bitmap; stays 0 if the bitmap can't be decoded or has
     * no nine-patch chunk.
     */
    private int handleWidth;
    private int dragHandleHalf;
    /**
     * X of the last move that was applied. Early returns in onTouchEvent don't update it, so the
     * next delta is measured from this older point.
     */
    private float lastTouchX;
    private float dragDelta;
    /**
     * Pixel x of the outer edges of the selection frame, in the same coordinates as totalWidth; -1
     * until initLayout sets them to 0 and totalWidth.
     */
    private int leftPos = -1, rightPos = -1;
    private boolean moved;
    private boolean dragLeft;
    private boolean dragRight;
    private boolean touching;
    /**
     * Parallel arrays of equal length: amplitudes in pixels for each half, and x offsets from the
     * left bound. They stay null until loadWaveData succeeds.
     */
    protected double upperWave[], lowerWave[], wavePositions[];
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected BaseAudioBean audioData = null;
    protected StickerLengthTimeline trimHelper;
    /**
     * Set only after the arrays are built; from then on loadWaveData returns at once, so the wave
     * is never rebuilt.
     */
    private boolean waveLoaded = false;
    private TrimListener listener;
    /**
     * Extra pixels around each handle that still count as a hit; set to 10dp in initResources.
     */
    private int touchSlop;
    private int totalWidth;
    private int viewHeight;
    private NinePatch handleNinePatch;
    private Rect backgroundRect;
    private Rect selectionRect;
    private Paint dimPaint;
    private Paint clearPaint;
    /**
     * Width in pixels that the wave spans, totalWidth minus one handle width. While it is 0 or
     * less, before layout, loadWaveData builds nothing.
     */
    private int scrollRange;
    private final int initialMode = 1;
    /**
     * Makes the first positive measured width stick; later measures don't resize the strip.
     */
    private boolean sizeSet = false;
    private boolean initialized = false;
    private int verticalPadding = 0;

    public MusicTrimView(Context context) {
        super(context);
        initResources(context);
    }

    public MusicTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public MusicTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    /**
     * If the bitmap is missing or not a nine-patch, handleNinePatch stays null and handleWidth
     * stays 0, so no frame is drawn and handle hit zones shrink to the slop.
     */
    public void initResources(Context context) {
        this.context = context;

        final Bitmap bgSelBmp = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.videoedit_function_video_cut_frame);
        if (bgSelBmp != null && bgSelBmp.getNinePatchChunk() != null) {
            handleNinePatch = new NinePatch(bgSelBmp, bgSelBmp.getNinePatchChunk(), null);
            handleWidth = bgSelBmp.getWidth();
            // For example, a 48 px bitmap gives a half of 24; odd widths round down.
            dragHandleHalf = (int) (long) (handleWidth / 2);
            Log.d("mtest", handleNinePatch + "   dragHandleWidth: " + handleWidth + "  bgSelBmp.height: " + bgSelBmp.getHeight());
        }
        dimPaint = new Paint();
        int dimColor = Color.parseColor("#0affffff");  // 白色，阿尔法为 0x0a
        dimPaint.setColor(dimColor);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR erases whatever is under it in the current layer; drawSelection uses it to cut the
        // dim out of the selection.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);

        FrameSlideResources.loadResources(context);

        // The guard keeps a single timeline helper if this public method is called again.
        if (trimHelper == null) {
            trimHelper = new StickerLengthTimeline(context);
            trimHelper.pin();
        }

        // 10dp converted with the screen density, for example 30 px at density 3.
        touchSlop = ScreenUtils.dp2pxByDensity(context, 10.0F);
    }


    public int getDragHandleHalf() {
        return dragHandleHalf;
    }

    /**
     * Positions are pixels in the strip's own coordinates, returned as float.
     */
    public float getDragLeftPos() {
        return leftPos;
    }

    public float getDragRightPos() {
        return rightPos;
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    /**
     * 56dp in pixels, for example 168 px at density 3; amplitudes are scaled against this.
     */
    protected int getWaveHeight() {
        return (int) (density * 56);
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until wave points exist and the view has a size, so a failed or empty
        // wave load leaves the view blank.
        if (upperWave != null && upperWave.length > 0) {
            if (totalWidth == 0 || viewHeight == 0) {
                return;
            }

            int lowerBound = dragHandleHalf;
            // Bounds are inset by half a handle on each side; with totalWidth 1000 and a half of
            // 24 the band runs from 24 to 976.
            int upperBound = totalWidth - dragHandleHalf + getBoundDiff();
            lowerBound = (int) (long) lowerBound;
            upperBound = (int) (long) upperBound;
            drawClippedBackground(canvas, 0, lowerBound, upperBound);
            drawSelection(lowerBound, upperBound, 0, canvas);
        }
    }

    private int getBoundDiff() {
        return 0;
    }

    private void drawClippedBackground(Canvas canvas, int top, int left, int right) {
        canvas.save();
        Path clipPath = new Path();
        // Rounded band with a 4dp corner radius, spanning from top down to the height minus top.
        clipPath.addRoundRect(
                left,
                top,
                right,
                getHeight() - top,
                4.0F * density, 4.0F * density,
                Path.Direction.CCW
        );
        canvas.clipPath(clipPath);
        paint.setColor(Color.parseColor("#ff0000"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // drawColor fills only the clipped area, so the pink shows just inside the rounded band.
        canvas.drawColor(Color.parseColor("#fce4ec"));

        // The wave is drawn inside the same clip, so it can't spill past the rounded ends.
        drawWave(canvas, top, left, right);

        canvas.restore();
    }

    protected void drawWave(Canvas canvas, int top, int left, int right) {
        if (upperWave == null || upperWave.length <= 0)
            return;

        canvas.save();
        boolean hasWave = false;
        // wavePath is a field reused on every frame; reset drops the previous frame's points.
        wavePath.reset();
        int wavePointsCount = upperWave.length;
        // Both halves start on the horizontal centre line at the left bound.
        wavePath.moveTo(left, getHeight() / 2);
        double xPositions[] = wavePositions;
        for (int i = 0; i < wavePointsCount; i++) {
            double yPos = upperWave[i];
            // The upper point is (height - amplitude) / 2, which puts the peak half the amplitude
            // above centre; with height 112 and amplitude 56, y is 28. The amplitude is cast to
            // int here, so fractions are dropped.
            wavePath.lineTo((int) xPositions[i] + left, (getHeight() - (int) yPos) / 2);
            if (!hasWave && upperWave[i] > 0) {
                hasWave = true;
            }
        }
        // Going back to the centre at the last x and then to the left bound closes the upper half
        // into a fillable shape.
        wavePath.lineTo((int) xPositions[wavePointsCount - 1] + left, getHeight() / 2);
        wavePath.lineTo(left, getHeight() / 2);
        wavePath.moveTo(left, getHeight() / 2);

        for (int i = 0; i < wavePointsCount; i++) {
            double yPos = lowerWave[i];
            // The lower half mirrors the upper: with height 112 and amplitude 56, y is 84, half
            // the amplitude below centre.
            wavePath.lineTo((int) xPositions[i] + left, (getHeight() + (float) yPos) / 2);
            if (!hasWave && lowerWave[i] > 0) {
                hasWave = true;
            }
        }
        wavePath.lineTo((int) xPositions[wavePointsCount - 1] + left, getHeight() / 2);
        // If every level in both halves is 0, a flat grey bar fills the band instead of an empty
        // path.
        if (hasWave) {
            paint.setColor(Color.parseColor("#ff3b68"));
            canvas.drawPath(wavePath, paint);
        } else {
            paint.setColor(Color.parseColor("#FF353538"));
            canvas.drawRect(new Rect(left, top, right, getHeight() - top), paint);
        }

        canvas.restore();
    }


    protected void drawSelection(int left, int right, int top, Canvas canvas) {

        // An offscreen layer makes the CLEAR paint erase only the dim drawn in this layer, not the
        // wave beneath; restoreToCount then composites it back.
        int saveCount = canvas.saveLayer(0, 0, totalWidth, viewHeight, null);
        canvas.drawRect(backgroundRect, dimPaint);
        // The cut-out runs between the handles' inner edges, taken from the leftPos and rightPos
        // fields; with leftPos 0, rightPos 1000 and a half of 24, x from 24 to 976 is left
        // undimmed.
        selectionRect.set(leftPos + dragHandleHalf, 0, rightPos - dragHandleHalf, viewHeight);
        canvas.drawRect(selectionRect, clearPaint);

        if (handleNinePatch != null) {
            // The frame is stretched over the outer edges so the handles sit at each end of the
            // selection.
            selectionRect.set(leftPos, 0, rightPos, viewHeight);
            handleNinePatch.draw(canvas, selectionRect);
        }
        canvas.restoreToCount(saveCount);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger2.i("mtest", "music trim onMeasure", new Object[0]);
        // The spec sizes are used as they come, whatever the mode, and then set as the measured
        // size, replacing what the superclass measured.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only the first positive width is taken; later measures keep the old totalWidth and
        // handle positions.
        if (width > 0 && !sizeSet) {
            setSize(width, height);
            sizeSet = true;
        }
        setMeasuredDimension(width, height);
    }

    private void setSize(int widthSize, int height) {
        totalWidth = widthSize;
        viewHeight = height;
        Log.d("mtest", "refresh  widthSize: " + widthSize + "  height: " + viewHeight + "  hasInit: " + initialized);
        if (!initialized) {
            initLayout();
        }
    }

    private void initLayout() {
        Logger2.i("mtest", "videoCutView init   width: " + totalWidth + " ", new Object[0]);
        if (totalWidth <= 0) {
            return;
        }

        // For example, totalWidth 1000 and handleWidth 48 give scrollRange 952, the width the wave
        // is fitted into.
        scrollRange = totalWidth - handleWidth + getBoundDiff();
        int selectionBottom = viewHeight - verticalPadding;
        backgroundRect = new Rect(0, verticalPadding, totalWidth, selectionBottom);
        // This runs before leftPos and rightPos are reset, so the rect starts at -1; drawSelection
        // sets it again before each use.
        selectionRect = new Rect(leftPos, 0, rightPos, viewHeight);
        leftPos = 0;
        // The selection starts out covering the whole strip.
        rightPos = totalWidth;

    }


    // Decides whether a touch grabs the left handle, the right handle or the whole selection.
    private void checkTouchZone(float touchX) {
        // The left zone is the open range (leftPos - touchSlop, leftPos + dragHandleHalf +
        // touchSlop) and the right zone is (rightPos - dragHandleHalf - touchSlop, rightPos +
        // touchSlop). Left is checked first, so it wins where the zones overlap; anything else
        // inside (leftPos - touchSlop, rightPos + touchSlop) moves the whole selection. With
        // leftPos 0, a half of 24, slop 30 and rightPos 1000, x = 40 grabs the left handle and x =
        // -40 misses.
        if (touchX <= leftPos - touchSlop || touchX >= (leftPos + (dragHandleHalf + touchSlop))) {
            if (touchX <= (rightPos - dragHandleHalf - touchSlop) || touchX >= (rightPos + touchSlop)) {
                if (touchX <= (leftPos - touchSlop) || touchX >= (rightPos + touchSlop)) {
                    touching = false;
                    return;
                } else {
                    touching = true;
                    return;
                }
            }

            dragRight = true;
            touching = true;
            return;
        }

        dragLeft = true;
        touching = true;
    }


    /**
     * audioData must not be null, since its file path is read at once.
     */
    public void setAudioData(BaseAudioBean audioData) {
        this.audioData = audioData;

        long msStart = System.currentTimeMillis();
        byte[] wave = WaveLevel.getInstance().getMusicWave(audioData.getFilePath());
        // On a cache miss, a load already in progress gets this callback in place of its own
        // rather than a second load starting; the callback receives this view and the start time.
        if (wave == null) {
            WaveTrimCallback waveLoader = new WaveTrimCallback(this, msStart);
            if (WaveLevel.getInstance().isWaveLoading()) {
                WaveLevel.getInstance().replaceCallback(waveLoader);
            } else {
                WaveLevel.getInstance().getMusicWaveAsync(audioData.getFilePath(), waveLoader);
            }
        } else {
            // Cached bytes go straight to loadWaveData; if layout hasn't run yet, it returns
            // without setting waveLoaded and can be called again.
            loadWaveData();
        }
    }

    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    /**
     * Every early return below happens before waveLoaded is set, so a later call can retry.
     */
    public void loadWaveData() {
        if (waveLoaded) {
            return;
        }

        // The arrays are cleared before the checks, so a failed attempt leaves the view blank.
        upperWave = null;
        lowerWave = null;
        wavePositions = null;
        if (scrollRange <= 0) {
            return;
        }
        long msStart = System.currentTimeMillis();

        BaseAudioBean audioClip = this.audioData;
        String audioPath = audioClip.getFilePath();
        WaveLevel intel = WaveLevel.getInstance();
        byte[] waveLevels = intel.getMusicWave(audioPath);

        if (waveLevels == null || waveLevels.length <= 0) {
            return;
        }
        // The byte array holds two equal halves, upper levels first and lower levels second; an
        // odd last byte is ignored.
        final int levelCount = waveLevels.length / 2;
        if (audioClip.getOrgDuration() <= 0) {
            return;
        }
        // This is levels per pixel: 480 levels over 960 px give 0.5, and 3000 levels over 960 px
        // give 3.125.
        double pixelsPerLevel = (double) levelCount / scrollRange;

        int waveHeight = getWaveHeight();

        // One point per pixel or one per level, whichever is fewer.
        int wavePixels = Math.min(scrollRange, levelCount);
        upperWave = new double[wavePixels];
        lowerWave = new double[wavePixels];
        wavePositions = new double[wavePixels];

        int levelStep;
        // With 480 levels over 960 px: step 1, spacing 2, and 480 points at x 0..958. With 3000
        // over 960: step 3, spacing 1, and 960 points using levels 0..2877.
        if (pixelsPerLevel <= 1) {
            levelStep = 1;
            pixelsPerLevel = 1 / pixelsPerLevel;
        } else {
            levelStep = (int) pixelsPerLevel;
            pixelsPerLevel = 1;
        }

        for (int i = 0; i < upperWave.length; i++) {
            int levelIndex = i * levelStep;
            if (levelIndex < 0 || levelIndex >= levelCount)
                continue;

            // The mask turns the signed byte into 0..255.
            int upperLevel = 0x000000FF & waveLevels[levelIndex];
            int lowerLevel = 0x000000FF & waveLevels[levelIndex + levelCount];
            if (i >= 0 && i < levelCount) {
                double height = waveHeight;
                // Amplitude is waveHeight × level / 256; with waveHeight 168 and level 128 it is
                // 84 px. Level 255 stays just under full height.
                upperWave[i] = height * ((double) upperLevel / 256.0D);
                lowerWave[i] = height * ((double) lowerLevel / 256.0D);
                wavePositions[i] = i * pixelsPerLevel;
            }
        }

        Logger2.i("mtest", "music trim data ok : " + (System.currentTimeMillis() - msStart), new Object[0]);
        // The flag is set only after success; invalidate triggers the first draw of the wave.
        waveLoaded = true;
        invalidate();

    }


    /**
     * Reused by drawWave on each frame, which saves building a new Path per draw.
     */
    Path wavePath = new Path();


    /**
     * Tells onTrimChanged which part moved. Each value carries an id from 1 to 3 and a text label.
     */
    public enum DragEnum {
        MOVE(1, "整体移动"),
        DRAG_LEFT(2, "左把手移动"),
        DRAG_RIGHT(3, "右把手移动");
        private int id;
        private String name;
        DragEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }
        public int getId() {
            return id;
        }
        public String getName() {
            return name;
        }
        /**
         * Enum constants are single shared instances, so setDate and setId change the label or id
         * for every user of that constant.
         */
        public void setDate(String date) {
            this.name = date;
        }
        public void setId(int id) {
            this.id = id;
        }
    }

    public interface TrimListener {
        /**
         * Fired when a drag would grow the selection past maxTrimLength; the move still goes
         * ahead.
         */
        void onExceedMax();

        /**
         * Fired when a drag would shrink the selection below minTrimLength; that move is refused.
         */
        void onBelowMin();

        /**
         * Called after each processed move with totalWidth and both edge positions in pixels.
         */
        void onTrimChanged(float totalLength, float leftPos, float rightPos, DragEnum dragEnum);

        void onTouchStart();

        void onTrimEnd();
    }

    /**
     * Called on up and cancel so that the next down starts without a stale handle choice.
     */
    private void resetDragState() {
        dragLeft = false;
        dragRight = false;
        touching = false;
        moved = false;
        dragDelta = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Clears only moved. Flags from the last gesture stay until ACTION_UP or
            // ACTION_CANCEL calls resetDragState.
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastTouchX = motionEvent.getX();
                checkTouchZone(lastTouchX);
                // onTouchStart fires only when the down landed on a handle or inside the
                // selection.
                if (listener != null && touching) {
                    listener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                // onTrimEnd fires only if at least one move was processed, so a plain tap sends no
                // end event.
                if (listener != null && touching && moved) {
                    listener.onTrimEnd();
                }
                resetDragState();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetDragState();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the down missed, move events fall out of the switch and are still consumed by
                // the final return.
                if (touching) {
                    DragEnum dragEnum = null;
                    // A negative delta means leftwards; zero or positive takes the other branch.
                    if ((motionEvent.getX() - lastTouchX) < 0) {
                        dragDelta = motionEvent.getX() - lastTouchX;
                        if (dragLeft) {
                            // The max check only notifies; the left handle still moves.
                            if (maxTrimLength > 0 && (rightPos - (leftPos + dragDelta)) > maxTrimLength) {
                                if (listener != null) {
                                    listener.onExceedMax();
                                }
                            }
                            // Already at 0: the event is consumed without updating lastTouchX or
                            // moved.
                            if(leftPos == 0) {
                                return true;
                            }

                            // Clamp at the strip's left edge: leftPos 10 with delta -25 gives -10,
                            // so leftPos ends at 0.
                            if (leftPos + dragDelta < 0) {
                                dragDelta = -leftPos;
                            }
                            if (dragDelta == 0) {
                                return true;
                            }
                            // Compound assignment to the int field truncates toward zero: 100 +
                            // (-2.7) = 97.3 becomes 97.
                            leftPos += dragDelta;
                        } else if (dragRight) {
                            if (minTrimLength > 0) {
                                // When refused, rightPos stays put, but the code still falls
                                // through to the lastTouchX update and onTrimChanged.
                                if ((rightPos + dragDelta - leftPos) < minTrimLength) {
                                    if (listener != null) {
                                        listener.onBelowMin();
                                    }
                                } else {
                                    rightPos += dragDelta;
                                }
                            } else {
                                // Without a minimum, the selection can't get shorter than one
                                // handle: with left 100, right 150, handleWidth 40 and delta -20,
                                // the delta becomes -10 and rightPos becomes 140.
                                if (rightPos + dragDelta - leftPos < handleWidth) {
                                    dragDelta = leftPos + handleWidth - rightPos;
                                }
                                if (dragDelta == 0) {
                                    return true;
                                }
                                rightPos += dragDelta;
                            }
                        } else {
                            // The whole selection stops at the left edge the same way the left
                            // handle does.
                            if(leftPos == 0 ) {
                                return true;
                            }
                            if (leftPos + dragDelta < 0) {
                                dragDelta = -leftPos;
                            }
                            if (dragDelta == 0) {
                                return true;
                            }
                            // Both edges shift by the same amount, so the length stays the same.
                            leftPos += dragDelta;
                            rightPos += dragDelta;
                        }
                    } else {
                        dragDelta = motionEvent.getX() - lastTouchX;
                        if (dragLeft) {
                            if (minTrimLength > 0) {
                                if ((rightPos - (leftPos + dragDelta)) < minTrimLength) {
                                    if (listener != null) {
                                        listener.onBelowMin();
                                    }
                                } else {
                                    leftPos += dragDelta;
                                }
                            } else {
                                // The left handle moving right stops at one handle width: with
                                // left 100, right 150, handleWidth 40 and delta 20, the delta
                                // becomes 10 and leftPos becomes 110.
                                if (rightPos - (leftPos + dragDelta) < handleWidth) {
                                    dragDelta = rightPos - handleWidth - leftPos;
                                }
                                if (dragDelta == 0) {
                                    return true;
                                }
                                leftPos += dragDelta;
                            }
                        } else if (dragRight) {
                            // Notifies only; the right handle still moves, up to totalWidth.
                            if (maxTrimLength > 0 && (rightPos + dragDelta - leftPos) > maxTrimLength) {
                                if (listener != null) {
                                    listener.onExceedMax();
                                }
                            }
                            if(rightPos == totalWidth) {
                                return true;
                            }

                            // Clamp at the strip's right edge: rightPos 990 with delta 25 on a
                            // width of 1000 gives a delta of 10.
                            if (rightPos + dragDelta > totalWidth) {
                                dragDelta = totalWidth - rightPos;
                            }
                            if (dragDelta == 0) {
                                return true;
                            }
                            rightPos += dragDelta;
                        } else {
                            if(rightPos == totalWidth) {
                                return true;
                            }
                            // The whole selection stops when its right edge reaches totalWidth.
                            if (rightPos + dragDelta > totalWidth) {
                                dragDelta = totalWidth - rightPos;
                            }
                            if (dragDelta == 0) {
                                return true;
                            }
                            leftPos += dragDelta;
                            rightPos += dragDelta;
                        }
                    }
                    invalidate();
                    lastTouchX = motionEvent.getX();
                    if (listener != null) {
                        if (dragLeft) {
                            dragEnum = DragEnum.DRAG_LEFT;
                        } else if(dragRight) {
                            dragEnum = DragEnum.DRAG_RIGHT;
                        } else {
                            dragEnum = DragEnum.MOVE;
                        }
                        // dragLeft is checked first, so it wins if both flags were somehow set.
                        listener.onTrimChanged(totalWidth, leftPos, rightPos, dragEnum);
                    }
                    // Marks the gesture as a drag, so onTrimEnd fires on the up.
                    moved = true;
                    break;
                }
        }
        // Returning true for every action makes the view take the whole gesture, even for touches
        // outside the selection.
        return true;
    }

}
