/*
 * Draws an audio waveform inside a rounded frame and lets the user pick a sub-range of it with two
 * draggable handles, reporting changes to a DragListener. The view takes its size on the first
 * measure that has a positive width, then layoutWave sizes the wave area and puts both handles at
 * the view edges. computeWave turns the two halves of a byte array from WaveLevel into upper and
 * lower level arrays, and onDraw paints the background, the wave, a dark mask outside the
 * selection and the nine-patch frame. Touches go press, move, release: the press picks a handle,
 * moves shift it within bounds, and the release clears the drag flags.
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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.ScreenUtils;
import com.qihoo.vue.internal.controller.WaveLevel;

import com.badlogic.utils.Logger2;

/**
 * Draws everything itself in onDraw and consumes every touch event; its measured size is taken
 * straight from the measure specs.
 */
public class MusicTrimFixWaveView extends LinearLayout {

    private final int mode = 1;
    private Context context;
    /**
     * Upper levels, lower levels and sample positions are parallel arrays of one length, filled
     * only by computeWave and left null when it returns early; each level runs from 0 to just
     * under getWaveHeight().
     */
    private double lowerLevels[];
    private double upperLevels[];
    private double[] samplePositions;
    protected int totalWidth;//当前控件宽度
    /**
     * Width left for the wave after one full handle width is taken off the view width; computeWave
     * needs it to be positive.
     */
    protected float waveTotalWidth;
    protected int viewHeight;
    protected byte[] waveData;
    /**
     * Field initialisers run after the LinearLayout constructor, so getContext() is already set
     * here.
     */
    protected final float density = getContext().getResources().getDisplayMetrics().density;
    protected long audioDuration;
    /**
     * Derived from the byte count alone, e.g. 1001 bytes give 1001 / 2 = 500 by integer division,
     * then 250.0.
     */
    protected float pixelsPerSample;

    //帧容器
    private NinePatch frameNinePatch;//绘制拖到滑块center
    private Paint linePaint;
    private RectF bgRect;//绘制背景
    private Paint maskPaint;
    private Paint clearPaint;//清除中间区域
    private Rect clipRect;
    protected Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in init from the frame bitmap; stays 0, like frameWidth and dragHandleHalf, when the
     * bitmap has no nine-patch chunk.
     */
    protected float frameInset;

    /**
     * 是否加载
     */
    protected boolean waveLoaded = false;

    protected int frameWidth;
    protected float dragHandleHalf;

    /**
     * 左右滑块的位置
     */
    private int dragLeftPos = -1;
    /**
     * Handle positions are whole pixels from 0 to totalWidth with left below right; they hold -1
     * only until layoutWave runs.
     */
    private int dragRightPos = -1;

    protected DragListener listener;

    protected BaseAudioBean audioBean = null;

    protected Path wavePath = new Path();

    /**
     * Set on press and again only after a move is accepted, so a rejected step leaves the next
     * delta measured from the last accepted point.
     */
    protected float lastTouchX;
    protected boolean dragged;
    //拖动左把手 / 拖动右把手
    protected boolean dragLeftMode = false;
    protected boolean dragRightMode = false;
    protected boolean touchOnHandle = false;//点击定位在把手
    private float dragDelta;//移动位移
    private int touchSlop;//点击延伸距离

    /**
     * Once true, later measures with another width no longer reach setSize.
     */
    private boolean measured = false;
    private boolean initialized =false;
    private int maxDragGap;//最大边界
    /**
     * Max checks in onDragMove run only while maxDragGap is positive; minDragGap is set in init.
     */
    private int minDragGap;//最小边界

    private int topOffset = 0;//顶部余量

    public MusicTrimFixWaveView(Context context) {
        super(context);
        init(context);
    }

    public MusicTrimFixWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicTrimFixWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * updateDragTarget only ever sets the mode flags, so this must run at each release before the
     * next press picks a target.
     */
    private void resetDragState() {
        dragLeftMode = false;
        dragRightMode = false;
        touchOnHandle = false;
        dragged = false;
        dragDelta = 0;
    }

    /** Back to the whole wave: both handles at the ends, the zoom undone, redrawn. */
    public void reset() {
        // Positions come back through layoutWave, which does nothing while the width is 0; the
        // loaded wave stays, since waveLoaded is not cleared.
        resetDragState();
        layoutWave();
        invalidate();
    }

    public void init(Context context) {
        this.context = context;
        Bitmap frameBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.videoedit_function_audio_cut_frame);
        if (frameBitmap != null && frameBitmap.getNinePatchChunk() != null) {
            frameNinePatch = new NinePatch(frameBitmap, frameBitmap.getNinePatchChunk(), null);
            frameWidth = frameBitmap.getWidth();
            // With a frame 66 px wide, frameInset is about 2.0 and dragHandleHalf is (66 - 2) / 2
            // = 32.
            frameInset = ((float)frameWidth) * 0.030303031f;
            dragHandleHalf = (float)frameWidth - frameInset;
            dragHandleHalf /= 2;
        }
        // With dragHandleHalf 32 and density 3 this is 32 + 90 = 122 px; without a nine-patch
        // frame it is just 30 dp.
        minDragGap = (int) (dragHandleHalf + 30 * density);

        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR wipes pixels to transparent; drawSelection uses it inside its own layer, so only
        // the mask is cut and not the wave beneath.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);

        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);

        touchSlop = ScreenUtils.dp2pxByDensity(context, 10.0F);

    }

    /**
     * Builds one path: from the centre line over the upper levels and back to the start, then a
     * second subpath below the centre from the lower levels, all shifted right by left. Upper y is
     * (height - level) / 2 in ints, e.g. height 200 and level 63 give 68; lower y is (height +
     * level) / 2, giving 131.5.
     */
    protected void drawWave(Canvas canvas, int top, int left, int right) {
        if (upperLevels == null || upperLevels.length <= 0) {
            return;
        }
        canvas.save();
        wavePath.reset();
        int leftOffset = left;

        final int length = upperLevels.length;
        wavePath.moveTo(leftOffset, getHeight() / 2);

        // Turns true once any upper or lower level is above 0; if it stays false nothing is drawn
        // and onWaveEmpty fires instead, on every draw.
        boolean emptyWave = false;
        for (int i = 0; i < length; i++) {
            wavePath.lineTo((int) samplePositions[i] + leftOffset, (getHeight() - (int) upperLevels[i]) / 2);
            if (!emptyWave) {
                if (upperLevels[i] > 0) {
                    emptyWave = true;
                }
            }
        }
        wavePath.lineTo((int) samplePositions[length - 1] + leftOffset, getHeight() / 2);
        wavePath.lineTo(leftOffset, getHeight() / 2);

        wavePath.moveTo(leftOffset, getHeight() / 2);
        for (int i = 0; i < length; i++) {
            wavePath.lineTo((int) samplePositions[i] + leftOffset, (float) (getHeight() + lowerLevels[i]) / 2.0F);
            if (!emptyWave) {
                if (lowerLevels[i] > 0) {
                    emptyWave = true;
                }
            }
        }
        wavePath.lineTo((int) samplePositions[length - 1] + leftOffset, getHeight() / 2);

        if (!emptyWave) {
            if (listener != null) {
                listener.onWaveEmpty();
            }
        } else {
            wavePaint.setColor(Color.parseColor("#ff3b68"));
            canvas.drawPath(wavePath, wavePaint);
        }
        canvas.restore();
    }

    public float getDragHandleHalf() {
        return dragHandleHalf;
    }

    public float getDragHandleWidth() {
        return frameWidth;
    }

    public float getDragLeftPos() {
        return dragLeftPos;
    }

    public float getDragRightPos() {
        return dragRightPos;
    }

    public float getDrawLeftPos() {
        return 0;
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    /**
     * Top of the level scale: at density 3 it is 126 px, so a byte of 128 maps to 63.
     */
    protected int getWaveHeight() {
        return (int) (42 * density);
    }

    public float getWaveTotalWidth() {
        return waveTotalWidth;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until computeWave has filled the levels and a size is known.
        if (upperLevels == null || upperLevels.length <= 0) {
            return;
        }
        int width = totalWidth;
        int height = viewHeight;
        if (width == 0 || height == 0) {
            return;
        }

        int top = 0;

        // Frame and wave are inset by dragHandleHalf on each side, e.g. 32 to 1048 for width 1080;
        // the frame is drawn first so the mask lies over it.
        int left = (int) dragHandleHalf;
        int right = (int) (width - dragHandleHalf);

        drawFrame(canvas, top, left, right);

        drawSelection(left, right, top, canvas);

    }

    /**
     * 画选中区域
     */
    protected void drawSelection(int left, int right, int top, Canvas canvas) {
        // In its own layer: a dark rounded mask over the wave area, then CLEAR over the inner
        // selection opens a window, then the nine-patch is stretched from dragLeftPos to
        // dragRightPos. Example: left 0, right 1080, half 32, inset 2 clear from 30 to 1050. Needs
        // bgRect and clipRect from layoutWave and a non-null frameNinePatch.
        int saveLayer = canvas.saveLayer(0, 0, totalWidth, viewHeight, null);
        canvas.drawRoundRect(bgRect, 4 * density, 4 * density, maskPaint);
        clipRect.set((int) (dragLeftPos + dragHandleHalf - frameInset), 0, (int) (dragRightPos - dragHandleHalf + frameInset), viewHeight);
        canvas.drawRect(clipRect, clearPaint);
        clipRect.set(dragLeftPos, 0, dragRightPos, viewHeight);
        frameNinePatch.draw(canvas, clipRect);
        canvas.restoreToCount(saveLayer);
    }

    /**
     * 画波形框
     */
    protected void drawFrame(Canvas canvas, int top, int left, int right) {
        canvas.save();
        Path path = new Path();
        // Clipping to a rounded rect gives the background and wave rounded corners; save and
        // restore keep the clip from reaching drawSelection.
        path.addRoundRect(left, top, right, getHeight() - top, 4 * density, 4 * density, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawColor(Color.parseColor("#fce4ec"));
        drawWave(canvas, top, left, right);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger2.i("mtest", "music trim onMeasure", new Object[0]);
        // Spec sizes are used whatever the spec mode, and only the first positive width reaches
        // setSize.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > 0 && !measured) {
            setSize(width, height);
            measured = true;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the move and up events coming after a down; other
        // actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onDragMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onDragRelease(event);
                break;
            case MotionEvent.ACTION_DOWN:
                onDragPress(event);
                break;
        }
        return true;
    }

    /**
     * computeWave reads this bean's file path and original duration, so a non-null bean must be
     * set before it runs.
     */
    public void setAudioData(BaseAudioBean audioBean) {
        this.audioBean = audioBean;
        if (audioBean == null) {
            return;
        }
        this.audioDuration = audioBean.getDuration();
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored. computeWave reloads the bytes from WaveLevel by the bean's
     * file path, and returns at once if a wave is already loaded.
     */
    public void setWaveData(byte[] waveData) {
        if (waveData != null && waveData.length > 0) {
            this.waveData = waveData;
            pixelsPerSample = waveData.length / 2 / 2.0F;
            //有宽度才能绘制
            computeWave();
        }
    }

    protected void onDragRelease(MotionEvent event) {
        if(listener != null) {
            // onDragEnd needs a handle press followed by at least one accepted move; any other
            // release, including a handle press with no move, reports onTapReleased.
            if (touchOnHandle && dragged) {
                listener.onDragEnd();
            } else {
                listener.onTapReleased();
            }
        }
        resetDragState();
    }

    /**
     * Example: width 1080, frameWidth 66 and inset 2 give waveTotalWidth 1016 and bgRect from 32
     * to 1048. clipRect starts from the old positions but is only scratch space that drawSelection
     * overwrites.
     */
    protected void layoutWave(){
        Logger2.i("mtest", "MusicTrimFixWaveView init   width: " + totalWidth + " ", new Object[0]);
        if(totalWidth <= 0){
            return;
        }
        waveTotalWidth = (float) totalWidth - (frameWidth - frameInset);
        bgRect = new RectF(dragHandleHalf, topOffset, (float) totalWidth - dragHandleHalf, (float) viewHeight - topOffset);
        clipRect = new Rect(dragLeftPos, 0, dragRightPos, viewHeight);
        //看到整个波形，不留余量
        dragLeftPos = 0;
        dragRightPos = totalWidth;
    }

    /**
     * The first len bytes give the upper levels and bytes len onward the lower ones, each scaled
     * as unsigned byte / 256 times the wave height. Arrays are cleared first, so any early return
     * leaves nothing to draw; waveLoaded is set only on success, so a failed call can be retried
     * and a loaded wave is not rebuilt.
     */
    public void computeWave(){
        if(waveLoaded){
            return;
        }
        upperLevels = null;
        lowerLevels = null;
        samplePositions = null;

        if(waveTotalWidth <= 0){
            return;
        }
        long start = System.currentTimeMillis();
        BaseAudioBean audioData = this.audioBean;
        waveData = WaveLevel.getInstance().getMusicWave(audioData.getFilePath());
        if(waveData == null || waveData.length <= 0){
            return;
        }
        int len = waveData.length/2;
        if(audioData.getOrgDuration() <= 0){
            return;
        }

        double step = (double) len / waveTotalWidth;
        // Example: waveTotalWidth 1016 with len 5000 gives 1016 entries; with len 200 it gives
        // 200.
        int count = (int) Math.min(waveTotalWidth, len);
        int h = getWaveHeight();

        upperLevels = new double[count];
        lowerLevels = new double[count];
        samplePositions = new double[count];

        int i = 0;

        int offset = 1;
        double readStep = 1;
        // With fewer samples than pixels, every sample is read and step becomes pixels per sample.
        // For example, len 200 and width 400 give step 0.5, which becomes 2, so the positions are
        // 0, 2, …, 398. With more samples than pixels, samples are read every readStep indices,
        // one per pixel. For example, len 1000 and width 400 give readStep 2.5 and read indices 0 to 997.
        if(step <= 1){
            offset = 1;
            step = 1/step;
        }else {
            offset = (int) step;
            readStep = step;
            step = 1;
        }
        while (i < upperLevels.length) {
            int sum = (int) (i * readStep);
            // Keeps reads inside the first half; since readStep is len / width, i * readStep stays
            // below len for every i.
            if(sum >= 0 && sum < len) {
                byte userId = waveData[sum];
                int sn = sum + len;
                byte passId = waveData[sn];
                if (i >= 0 && i < len) {
                    upperLevels[i] = (userId & 0xFF) / 256.0 * (double) h;
                    lowerLevels[i] = (passId & 0xFF) / 256.0 * (double) h;
                    samplePositions[i] = step * (i);
                }
            }
            i++;
        }
        long end = System.currentTimeMillis();
        Logger2.i("mtest", "music trim data ok : " + (end - start), new Object[0]);
        waveLoaded = true;
        invalidate();
    }

    protected void onDragMove(MotionEvent event){
        // Only a press on a handle can move anything. Each branch clamps the delta so positions
        // stay within 0 and totalWidth; a step that would bring the handles closer than minDragGap
        // fires onMinDragReached and is skipped, not clamped.
        if(!touchOnHandle){
            return;
        }
        if (event.getX() - lastTouchX < 0) {
            //左移
            dragDelta = event.getX() - lastTouchX;
            if (dragLeftMode) {//移动左边
                if (maxDragGap > 0 && (dragRightPos - (dragLeftPos + dragDelta)) > maxDragGap) {//最大
                    if (listener != null) {
                        listener.onMaxDragReached();
                    }
                }
                //最大边界容错
                if (dragLeftPos == 0) {
                    return;
                } else {
                    // Example: dragLeftPos 10 and delta -25 give delta -10 and a new position of
                    // 0.
                    if (dragLeftPos + dragDelta < 0) {
                        dragDelta = -dragLeftPos;
                    }
                }
                if (dragDelta == 0) {
                    return;
                }
                // Compound assignment to the int truncates toward zero, e.g. 100 + (-2.7) gives
                // 97.
                dragLeftPos += dragDelta;
            } else if (dragRightMode) {//移动右边
                //拖动容错
                if (minDragGap > 0) {
                    if ((dragRightPos + dragDelta - dragLeftPos) < minDragGap) {
                        if (listener != null) {
                            listener.onMinDragReached();
                        }
                    } else {
                        dragRightPos += dragDelta;
                    }
                } else {
                    if (dragRightPos + dragDelta - dragLeftPos < frameWidth) {
                        dragDelta = dragLeftPos + frameWidth - dragRightPos;
                    }
                    if (dragDelta == 0) {
                        return;
                    }
                    dragRightPos += dragDelta;
                }
            } else {//移动整个,左移
                if (dragLeftPos == 0) {
                    return;
                } else {
                    if (dragLeftPos + dragDelta < 0) {
                        dragDelta = -dragLeftPos;
                    }
                }
                if (dragDelta == 0) {
                    return;
                }
                dragLeftPos += dragDelta;
                dragRightPos += dragDelta;
            }
        } else {//右移
            dragDelta = event.getX() - lastTouchX;
            if (dragLeftMode) {//移动左边
                if (minDragGap > 0) {
                    if ((dragRightPos - (dragLeftPos + dragDelta)) < minDragGap) {
                        if (listener != null) {
                            listener.onMinDragReached();
                        }
                    } else {
                        dragLeftPos += dragDelta;
                    }
                } else {
                    if (dragRightPos - (dragLeftPos + dragDelta) < frameWidth) {
                        dragDelta = (dragRightPos - frameWidth) - dragLeftPos;
                    }
                    if (dragDelta == 0) {
                        return;
                    }
                    dragLeftPos += dragDelta;
                }
            } else if (dragRightMode) {//移动右边
                if (maxDragGap > 0) {
                    if ((dragRightPos + dragDelta - dragLeftPos) > maxDragGap) {
                        if (listener != null) {
                            listener.onMaxDragReached();
                        }
                    }
                }
                //最大边界容错
                if (dragRightPos == totalWidth) {
                    return;
                } else {
                    // Example: dragRightPos 1070, delta 25 and width 1080 give delta 10 and a new
                    // position of 1080.
                    if (dragRightPos + dragDelta > totalWidth) {
                        dragDelta = totalWidth - dragRightPos;
                    }
                }
                if (dragDelta == 0) {
                    return;
                }
                dragRightPos += dragDelta;
            } else {//移动整个,右移
                if (dragRightPos == totalWidth) {
                    return;
                } else {
                    if (dragRightPos + dragDelta > totalWidth) {
                        dragDelta = totalWidth - dragRightPos;
                    }
                }
                if (dragDelta == 0) {
                    return;
                }
                dragLeftPos += dragDelta;
                dragRightPos += dragDelta;
            }
        }
        Logger2.i("mtest", "dragHandleLeft: " + dragLeftPos + " dragHandleRight: " + dragRightPos, new Object[0]);
        invalidate();
        // Stored only here and on press, after the move is applied.
        lastTouchX = event.getX();
        if (listener != null) {
            // The left flag is tested first, so a left-handle drag reports DRAG_LEFT; MOVE covers
            // neither flag being set.
            DragEnum dragEnum = dragLeftMode ? DragEnum.DRAG_LEFT : dragRightMode ? DragEnum.DRAG_RIGHT : DragEnum.MOVE;
            listener.onDragProgress(totalWidth, dragLeftPos, dragRightPos, dragEnum);
        }
        dragged = true;
    }

    /**
     * Stores the view size; layoutWave then places the handles at both edges.
     */
    private void setSize(int width,int height){
        totalWidth = width;
        viewHeight = height;
        if(!initialized){
            layoutWave();
        }
    }

    /**
     * Clears dragged so a release counts as a drag only if a move follows this press.
     */
    protected void onDragPress(final MotionEvent event){
        dragged = false;
        lastTouchX = event.getX();
        updateDragTarget(lastTouchX);
        if (listener != null) {
            if (touchOnHandle) {
                listener.onHandleTouchDown();
            } else {
                listener.onBodyTouchDown();
            }
        }
    }

    protected void updateDragTarget(float touchX) {
        // The left zone is tested first, so it wins where the zones overlap. Example: left 0, half
        // 32, slop 30 give a zone from -30 to 62; right 1080 gives 1018 to 1110.
        if (touchX > dragLeftPos - touchSlop && touchX < dragLeftPos + dragHandleHalf + touchSlop) {//点中左把手
            dragLeftMode = true;
            touchOnHandle = true;
        } else if (touchX > dragRightPos - dragHandleHalf - touchSlop && touchX < dragRightPos + touchSlop) {//点中右把手
            dragRightMode = true;
            touchOnHandle = true;
        } else if (touchX > dragLeftPos - touchSlop && touchX < dragRightPos + touchSlop) {//点中中间区域
            touchOnHandle = false;//滑动在中间区域
        } else {
            touchOnHandle = false;//点在选区之外
        }
    }

    /**
     * Callbacks fired from drawing and touch handling.
     */
    public interface DragListener {
        void onDragProgress(float totalWidth, float left, float right, DragEnum drawEnum);

        void onDragEnd();

        void onRangeUpdated(float totalWidth,float left, float right);

        void onRangeChanged(float totalWidth,float left, float right);

        //缩放边界
        void onMaxDragReached();

        void onMinDragReached();

        void onHandleTouchDown();

        void onBodyTouchDown();

        //点击波形，未触碰活动滑块下
        void onTapReleased();

        void onWaveEmpty();

    }

    /**
     * Each constant carries an id and a display name; the setters change the shared constant for
     * every caller.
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

        public void setDate(String date) {
            this.name = date;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
