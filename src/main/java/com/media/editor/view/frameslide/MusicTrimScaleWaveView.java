/*
 * Draws an audio waveform from a byte array whose first half holds upper amplitudes and second
 * half lower ones, with two-finger zoom and one-finger scrolling. The zoomed wave has a virtual
 * width, curWaveWidth, and drawLeftPos..drawRightPos is the window of it that is shown. A pinch
 * rescales that width, and computeWave re-centres the window on centerRatio. A one-finger drag
 * shifts the window and rewrites centerRatio. Both paths end in convertWaveData, which samples the
 * visible bytes into point lists that drawWave turns into a mirrored path.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

import java.util.ArrayList;

/**
 * 缩放波形图，可以动态计算更多数据，保持原来的线条粗细
 */
public class MusicTrimScaleWaveView extends MusicTrimFixWaveView {
    /**
     * While false, a one-finger move only records lastTouchX without scrolling; it is set false
     * when a finger of a pinch lifts.
     */
    boolean moveEnabled;

    public MusicTrimScaleWaveView(Context context) {
        super(context);
        moveEnabled = true;
    }

    public MusicTrimScaleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        moveEnabled = true;
    }

    public MusicTrimScaleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        moveEnabled = true;
    }

    /**
     * Finger x positions at the previous and current pinch event; the last pair is replaced after
     * each scaled move, so every move scales by its own step.
     */
    private float lastX0, lastX1, curX0, curX1;

    /**
     * Upper and lower amplitudes in pixels for the visible points, rebuilt by convertWaveData;
     * drawing is skipped while the upper list is empty.
     */
    private ArrayList<Float> topWaveValues = new ArrayList<>();
    private ArrayList<Float> bottomWaveValues = new ArrayList<>();

    private ArrayList<Float> waveXPositions = new ArrayList<>();

    /**
     * Window edges as fractional indices into one half of waveData.
     */
    private float visibleDataStart = 0f;
    private float visibleDataEnd;
    /**
     * The original duration is divided by this in long arithmetic, so each whole 10000 ms adds one
     * view width of maximum zoom.
     */
    private final int durationUnit = 10000;//10s 缩放/放大 的时长代表

    private float minWaveWidth;
    private float maxWaveWidth;
    private float curWaveWidth;
    /**
     * The window spans drawLeftPos..drawRightPos, is exactly waveTotalWidth wide and stays inside
     * 0..curWaveWidth.
     */
    private float drawLeftPos;
    private float drawRightPos;
    /**
     * centerRatio指的在总波形图上总中心位置百分比
     */
    private float centerRatio;

    private float drawOffset;
    private float rightOffset;

    /**
     * Reports the zoomed virtual width in place of the base value.
     */
    @Override
    public float getWaveTotalWidth() {
        return curWaveWidth;
    }

    @Override
    public float getDrawLeftPos() {
        return drawLeftPos;
    }

    @Override
    protected void layoutWave() {
        // Runs after the base layout has set waveTotalWidth, resetting to no zoom: window at 0 and
        // centerRatio 0.5.
        super.layoutWave();

        Logger2.i("mtest", "MusicTrimScaleWaveView init  width: " + totalWidth + " ");
        if (waveTotalWidth <= 0) {
            return;
        }

        curWaveWidth = waveTotalWidth;
        minWaveWidth = waveTotalWidth;
        drawLeftPos = 0f;
        drawRightPos = waveTotalWidth;

        centerRatio = (drawLeftPos + waveTotalWidth / 2.0f) / curWaveWidth;

        if (audioBean == null) {
            maxWaveWidth = waveTotalWidth;
        }
        else {
            long audioOrgDuration = audioBean.getOrgDuration();

            // Example: 35000 ms gives 35000 / 10000 = 3, so the wave can grow to three view
            // widths; under 20000 ms the quotient is 0 or 1 and zoom stays off.
            if (audioOrgDuration <= 0) {
                maxWaveWidth = waveTotalWidth;
            } else if (audioOrgDuration / durationUnit <= 1) {
                maxWaveWidth = waveTotalWidth;
            } else {
                maxWaveWidth = waveTotalWidth * (audioOrgDuration / durationUnit);//调节最大时长
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (totalWidth != 0 && viewHeight != 0) {
            // Half a drag handle is left at each side; a fractional end gains one before
            // truncation, so 289.5 is drawn to 290.
            float startX = dragHandleHalf;
            float endX = totalWidth - startX;
            if (endX - (int) endX > 0) {
                endX += 1;
            }
            Logger2.i("mtest", "onDraw lEndX: " + endX);
            if (topWaveValues != null && topWaveValues.size() > 0) {
                drawFrame(canvas, 0, (int) startX, (int) endX);
            }
            drawSelection((int) startX, (int) endX, 0, canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }

    /**
     * 双指缩放，单指滑动
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the whole gesture.
        final int pointerAll = event.getPointerCount();
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger2.i("mtest", "ontouch 2 ACTION_DOWN: " + event.getX());
                onDragPress(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger ends any handle drag and stores the pinch baseline.
                touchOnHandle = false;
                lastX0 = event.getX(0);
                lastX1 = event.getX(1);
                Logger2.i("mtest", "ontouch 2 ACTION_POINTER_DOWN: x0: " + lastX0 + "  x1: " + lastX1);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:{
                Logger2.i("mtest", "ontouch 2 ACTION_POINTER_UP: ");
                // Blocks one-finger scrolling after a pinch ends; SetFlagRunnable is posted to run
                // 500 ms later.
                moveEnabled = false;
                TaskPoster.postDelayed(new SetFlagRunnable(this), 500);//延迟恢复单指滑动
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 1) {//单指滑动
                    if(moveEnabled){
                        onTouchMoveOneFinger(event);
                    }else{//只记录位置，不移动波形
                        // Keeping lastTouchX current means scrolling resumes from the finger's
                        // present position instead of jumping.
                        lastTouchX = event.getX();
                    }
                } else if (topWaveValues == null || topWaveValues.size() <= 0) {
                    break;
                } else {//缩放
                    curX0 = event.getX(0);
                    curX1 = event.getX(1);
                    Logger2.i("mtest", "ontouch 2 ACTION_MOVE: x0: " + curX0 + "  x1: " + curX1);
                    // Rescales the width, re-centres the window on centerRatio and rebuilds the
                    // points.
                    float scale = calculateScale(lastX0, lastX1, curX0, curX1);
                    scaleWaveWidth(scale);
                    computeWave();
                    if (listener != null) {
                        listener.onRangeChanged(curWaveWidth, drawLeftPos, drawRightPos);
                    }
                    lastX0 = curX0;
                    lastX1 = curX1;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                Logger2.i("mtest", "ontouch 2 ACTION_UP");
                onDragRelease(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger2.i("mtest", "ontouch 2 ACTION_CANCEL");
                onDragRelease(event);
                break;
            default:
                break;
        }
        Logger2.i("mtest", "onTouchEventTwoFinger over");
        return true;
    }

    /**
     * 根据两指前后的水平间距计算x轴缩放比例
     */
    private float calculateScale(float oldX1, float oldX2, float curX1, float curX2) {
        float oldXDistance = oldX2 - oldX1;
        float curXDistance = curX2 - curX1;
        // Ratio of absolute finger spreads: 100..300 moving to 80..330 gives 250 / 200 = 1.25.
        // Zero old spread yields 1; zero new spread yields 0, which scaleWaveWidth lifts to
        // minWaveWidth.
        float scale = oldXDistance == 0 ? 1f : Math.abs(curXDistance) / Math.abs(oldXDistance);
        Logger2.i("mtest", "calculateScaleX oldXDistance: " + oldXDistance + " newXDistance: " + curXDistance
                + " scale: " + scale + " oldX1: " + oldX1 + " oldX2: " + oldX2 + " curX1: "
                + curX1 + " curX2: " + curX2);
        return scale;
    }

    private void onTouchMoveOneFinger(MotionEvent event) {
        if (event.getPointerCount() != 1) return;

        float waveMoveX = 0;

        // A drag that started on a handle moves the handle, not the wave.
        if (touchOnHandle) {
            onDragMove(event);
        } else {
            if (curWaveWidth > waveTotalWidth) {//波形比显示区域宽时才能滑动
                waveMoveX = (event.getX() - lastTouchX);
                // Example with view 300 and wave 900: drawLeftPos 550 and a move of -80 gives 630,
                // clamped to 900 - 300 = 600, so drawRightPos is 900 and centerRatio (600 + 150) /
                // 900 ≈ 0.83.
                if (waveMoveX < 0) {//向左
                    waveMoveX = (event.getX() - lastTouchX);
                    drawLeftPos += Math.abs(waveMoveX);
                    if (drawLeftPos + waveTotalWidth >= curWaveWidth) {
                        drawLeftPos = curWaveWidth - waveTotalWidth;
                    }
                    drawRightPos = drawLeftPos + waveTotalWidth;//只跟左边的相关
                    //注意这里修改了centerRatio
                    centerRatio = (drawLeftPos + waveTotalWidth / 2.0f) / curWaveWidth;
                } else {//向右
                    waveMoveX = (event.getX() - lastTouchX);
                    // Moving right lowers drawRightPos, clamped so drawLeftPos never drops below
                    // 0; a zero move also lands here and changes nothing.
                    drawRightPos -= Math.abs(waveMoveX);
                    if (drawRightPos <= waveTotalWidth) {//越过最低界
                        drawRightPos = waveTotalWidth;
                    }
                    drawLeftPos = drawRightPos - waveTotalWidth;
                    centerRatio = (drawLeftPos + waveTotalWidth / 2.0f) / curWaveWidth;//注意这里修改了centerRatio
                }
                Logger2.i("mtest", "onTouchMoveOneFinger 向右 waveMoveX: " + waveMoveX + " drawRightPos: " + drawRightPos + "  curWaveWidth:" + curWaveWidth + "  waveWidth: " + waveTotalWidth);
                // centerRatio was rewritten in both branches, so the next pinch zooms around the
                // scrolled-to centre.
                convertWaveData();
                lastTouchX = event.getX();
                if (listener != null) {
                    listener.onRangeUpdated(curWaveWidth, drawLeftPos, drawRightPos);
                }
            }
        }
    }

    /**
     * 计算当前可见区域内的波形数据
     */
    private void convertWaveData() {
        if (waveData == null || waveData.length <= 0) {
            invalidate();
            return;
        }
        float temp;
        // The n = waveData.length / 2 samples map linearly onto curWaveWidth: n 1000, width 900,
        // window 600..900 gives indices 666.7 to 1000.
        visibleDataStart = (waveData.length / 2) * (drawLeftPos / curWaveWidth);//可见区域起点对应的数据位置
        visibleDataEnd = (waveData.length / 2) * (drawRightPos / curWaveWidth);//可见区域终点对应的数据位置

        // Pixels between neighbouring samples at the current zoom.
        temp = (curWaveWidth / (waveData.length / 2 - 1));
        // x - (int) x is the fractional part of x. For example, 250.4 - 250 = 0.4, so the first
        // point sits 0.4 spacings left of the view edge.
        drawOffset = visibleDataStart == 0 ? 0 : ((visibleDataStart - (int) visibleDataStart) * temp);//左边显示不完全距离
        // For values of 1 or more, x % (int) x is the fractional part, so an end at 250.4 gives
        // 0.6 spacings, and a non-zero result rounds endDrawWaveIndex up.
        rightOffset = visibleDataEnd == 0 || visibleDataEnd % (int) visibleDataEnd == 0 ? 0 : ((1 - (visibleDataEnd % (int) visibleDataEnd)) * temp);//右边凑够完整间距偏移量

        Logger2.i("mtest", "convertUiData visibleWaveDataLStart: " + visibleDataStart + " visibleWaveDataLEnd: " + visibleDataEnd
                + " waveData.length/2: " + waveData.length / 2 + " centerNum: " + (visibleDataStart + (visibleDataEnd - visibleDataStart) / 2));

        topWaveValues.clear();
        bottomWaveValues.clear();
        waveXPositions.clear();

        long startDrawWave = System.currentTimeMillis();
        // Without a positive audioDuration the lists stay empty and no invalidate is issued here.
        if (waveData == null || waveData.length <= 0 || audioDuration <= 0) {
            return;
        }

        float visibleDataRegions = visibleDataEnd - visibleDataStart;
        float dataStep = 1.0f, curWaveDrawWidth = 1.0f;//两条曲线直接的空白间距
        // Fewer samples than view pixels means every sample is used, temp pixels apart; otherwise
        // samples are skipped so one falls per pixel. Example: n 1000 and width 3000 give 100
        // samples at spacing ≈ 3.0; width 900 gives 333.3 samples at step ≈ 1.11, spacing 1.
        if (visibleDataRegions < waveTotalWidth) {//数据点少于宽度时按间距均匀铺开
            dataStep = 1;
            curWaveDrawWidth = temp;//还是让曲线均等
        } else {//数据点多于宽度时按步长抽取
            dataStep = (visibleDataRegions / waveTotalWidth);
            curWaveDrawWidth = 1;
        }

        int startDrawWaveIndex = (int) visibleDataStart;
        int endDrawWaveIndex = rightOffset == 0 ? (int) visibleDataEnd : ((int) visibleDataEnd + 1);

        // At most one point per view pixel and at most n; a fractional count is raised by one.
        float drawWaveNum = Math.min(waveTotalWidth, endDrawWaveIndex - startDrawWaveIndex + 1);
        drawWaveNum = drawWaveNum != 0 && drawWaveNum % (int) drawWaveNum > 0 ? drawWaveNum + 1 : drawWaveNum;//尽最大可能趋向取大保证能取满
        drawWaveNum = drawWaveNum > waveData.length / 2 ? waveData.length / 2 : drawWaveNum;

        float nWaveHeight = getWaveHeight();
        // With spacing 1 this is 1 / 1 = 1, so points start one pixel right of the path start.
        int xOffset = curWaveDrawWidth / (int) curWaveDrawWidth == 0 ? 0 : 1;//横向起始偏移

        for (int i = 0; i < drawWaveNum; i++) {//只绘制可见区域内的数据
            // The index grows by dataStep and is truncated; out-of-range indices are skipped, so a
            // list may hold fewer entries than drawWaveNum.
            double viewWaveVal = dataStep * i + visibleDataStart;//相应波形图位置
            if (viewWaveVal < 0 || viewWaveVal >= waveData.length / 2){continue;}
            byte ucVal1 = waveData[(int) viewWaveVal];//分别获得上下部分
            byte ucVal2 = waveData[(int) (waveData.length / 2.0f + viewWaveVal)];
            // Bytes are read unsigned and scaled to the wave height, e.g. 192 gives 0.75 of
            // getWaveHeight().
            topWaveValues.add((ucVal1 & 0xFF) / 256f * nWaveHeight);//获得当前可见位置的相应幅度 0-255的一个比例数据
            bottomWaveValues.add((ucVal2 & 0xFF) / 256f * nWaveHeight);
            waveXPositions.add(i * curWaveDrawWidth + xOffset);
        }
        Logger2.i("mtest", "music trim data ok : " + (System.currentTimeMillis() - startDrawWave));
        invalidate();
    }

    @Override
    protected void drawWave(Canvas canvas, int nMaxBmpNum, int nStartX, int nEndX) {
        if (topWaveValues == null || topWaveValues.size() <= 0) {
            return;
        }
        boolean hasValue = false;

        canvas.save();
        wavePath.reset();
        // Shifting left by drawOffset lines the partly hidden first sample up with the scroll
        // position.
        int startOffsetX = (int) (nStartX - drawOffset);

        // Upper half: each point rises by half its amplitude above the centre line (height 200,
        // amplitude 150 gives y 25), then the outline returns along the centre line.
        wavePath.moveTo(startOffsetX, getHeight() / 2);
        final int waveValueSize = topWaveValues.size();
        for (int i = 0; i < waveValueSize; i++) {
            wavePath.lineTo(waveXPositions.get(i) + startOffsetX, (float) ((getHeight() - topWaveValues.get(i)) / 2.0));
            if (!hasValue && topWaveValues.get(i) > 0) {
                hasValue = true;
            }
        }
        wavePath.lineTo(waveXPositions.get(waveValueSize - 1) + startOffsetX, getHeight() / 2);
        wavePath.lineTo(startOffsetX, getHeight() / 2);

        wavePath.moveTo(startOffsetX, getHeight() / 2);
        // Lower half mirrors it below the centre: (200 + 150) / 2 = 175.
        for (int i = 0; i < waveValueSize; i++) {
            wavePath.lineTo(waveXPositions.get(i) + startOffsetX, (float) ((getHeight() + bottomWaveValues.get(i)) / 2.0));
            if (!hasValue && bottomWaveValues.get(i) > 0) {
                hasValue = true;
            }
        }
        wavePath.lineTo(waveXPositions.get(waveValueSize - 1) + startOffsetX, getHeight() / 2);

        Logger2.i("mtest", "mWhildebmpPosX : " + (startOffsetX + waveXPositions.get(waveValueSize - 1)) + " nStartX: " + startOffsetX);
        // If every amplitude is zero nothing is drawn and onWaveEmpty is sent instead.
        if (hasValue) {
            wavePaint.setColor(Color.parseColor("#ff3b68"));
            canvas.drawPath(wavePath, wavePaint);
        } else {//无数据判定
            if (listener != null) {
                listener.onWaveEmpty();
            }
        }
        canvas.restore();
    }

    /**
     * 更改当前总宽度，限制在最小和最大宽度之间
     */
    private float scaleWaveWidth(float scaleX) {
        // Example: 900 × 1.25 = 1125, then capped at maxWaveWidth; with max equal to min the width
        // cannot change.
        curWaveWidth *= scaleX;
        if (curWaveWidth > maxWaveWidth) {
            curWaveWidth = maxWaveWidth;
        } else if (curWaveWidth < minWaveWidth) {
            curWaveWidth = minWaveWidth;
        }
        Logger2.i("mtest", "calculateScaleX curWaveWidth: " + curWaveWidth);
        return curWaveWidth;
    }

    /**
     * 根据centerRatio和当前总宽度重新计算drawLeftPos和drawRightPos
     */
    @Override
    public void computeWave() {
        Logger2.i("mtest", "MusicTrimScaleWaveView convertUiBmpData" + waveTotalWidth);
        if (waveTotalWidth <= 0) {
            return;
        }
        if (waveData == null || waveData.length <= 0) {
            invalidate();
            return;
        }

        // Clamps the centre so the window stays inside the wave: view 300, width 900, ratio 0.5
        // gives window 300..600; ratio 0.9 gives 810, clamped to 750, window 600..900. The clamp
        // leaves centerRatio unchanged.
        float curCenterDistance = curWaveWidth * centerRatio;

        /*左侧修正*/
        if (curCenterDistance < waveTotalWidth / 2.0f) {
            curCenterDistance = waveTotalWidth / 2.0f;
        }
        /*右侧修正*/
        if (curCenterDistance > curWaveWidth - waveTotalWidth / 2.0f) {
            curCenterDistance = curWaveWidth - waveTotalWidth / 2.0f;
        }
        //当前新的中心位置
        drawLeftPos = curCenterDistance - waveTotalWidth / 2.0f;
        drawRightPos = drawLeftPos + waveTotalWidth;

        convertWaveData();
    }


}
