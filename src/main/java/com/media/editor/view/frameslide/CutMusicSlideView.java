/*
 * Draws a horizontally scrolled strip for one audio clip: a rounded dark background, a two-channel
 * waveform, a duration label, a shade over the played part, and dimming outside the clip.
 * setAudioData passes the bean to a StickerLengthTimeline that maps times to pixels. It then takes
 * the waveform bytes from WaveLevel, either cached or through an async request with a
 * WaveformCallback. loadWaveData turns those bytes into per-column left and right amplitudes,
 * which onDraw traces through drawBackground, drawWave and drawTimeline. onPositionChanged feeds
 * scroll offset and width into both the view and the timeline. onDraw dereferences audioBean, so
 * setAudioData has to run before the view is first drawn.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioCutDialogFragment;
import com.media.editor.simpleEdit.split.SplitMusicFragment;
import com.media.editor.util.TimeFormatter;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.TouchListener;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CutMusicSlideView extends LinearLayout implements TouchListener {
    /**
     * Shared by every instance: the blank margin on each side of the clip is viewWidth /
     * boundDivisor, e.g. 1080 / 5 = 216 px.
     */
    public static int boundDivisor = 5;

    protected final float density = getContext().getResources().getDisplayMetrics().density;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Per-column amplitudes in pixels for each channel; they are null until loadWaveData fills
     * them and are cleared again at the start of each load.
     */
    protected double[] leftWave;
    protected double[] rightWave;
    protected BaseAudioBean audioBean = null;
    protected StickerLengthTimeline dataManager;
    public int scrollX = 0;
    public int viewWidth = 0;
    protected int audioWidthPx = 0;
    /**
     * Width in pixels of the already-played part of the clip, shaded by drawTimeline only when
     * greater than zero.
     */
    protected int seekPosPx = 0;
    Path wavePath;
    float[] cornerRadii;
    private boolean highlighted;
    private AudioCutDialogFragment audioSlideFrame;
    private SplitMusicFragment splitSlideFrame;
    private OnCalcViewWidthListener calcWidthListener;

    public CutMusicSlideView(Context context) {
        super(context);
        wavePath = new Path();
        cornerRadii = new float[]{10, 10, 0, 0, 10, 10, 0, 0};
        initData(context);
    }

    public CutMusicSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePath = new Path();
        cornerRadii = new float[]{10, 10, 0, 0, 10, 10, 0, 0};
        initData(context);
    }

    public CutMusicSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wavePath = new Path();
        cornerRadii = new float[]{10, 10, 0, 0, 10, 10, 0, 0};
        initData(context);
    }


    /**
     * Every constructor calls this; the timeline is created and pinned only once, and viewWidth
     * falls back to the screen width only while it is still 0.
     */
    public void initData(Context context) {
        FrameSlideResources.loadResources(context);
        if (dataManager == null) {
            this.dataManager = new StickerLengthTimeline(context);
            dataManager.pin();
        }

        if (viewWidth == 0) {
            viewWidth = dataManager.getScreenWidth();
        }
    }


    public CutMusicSlideView setHighlighted(boolean hl) {
        highlighted = hl;
        return this;
    }


    /**
     * Margin in pixels kept free on each side of the clip; the timeline is laid out so the clip
     * fits between the two margins.
     */
    protected int getBoundDiff() {
        return viewWidth / boundDivisor;
    }

    public FrameSlideTimeline getDataController() {
        return dataManager;
    }


    /**
     * Full wave height is 56 dp, e.g. 168 px at density 3; loadWaveData scales the normalised
     * amplitudes by this.
     */
    protected int getWaveHeight() {
        return (int) (56 * density);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        // The visible window starts at the scroll offset but never left of the margin, and it
        // spans one viewWidth.
        int leftPx = Math.max(scrollX, getBoundDiff());
        long rightPx = (long) (leftPx + viewWidth);
        int innerMargin = (int) (2 * density);
        long contentLeftPx = dataManager.toScreenX(0);
        long contentRightPx = dataManager.toScreenX(audioBean.getOrgDuration());

        // Background is drawn when the clip start lies in the window, the clip end lies in it, or
        // the clip spans it; the right edge is extended by margin + viewWidth/8. Example:
        // viewWidth 1080, scrollX 0 gives leftPx 216, rightPx 1296 and a tested bound of 1296 +
        // 216 + 135 = 1647.
        if ((contentLeftPx >= leftPx && contentLeftPx < rightPx + getBoundDiff() + viewWidth / 8)
                || (contentRightPx > leftPx && contentRightPx < rightPx + getBoundDiff() + viewWidth / 8)
                || (contentLeftPx < leftPx && contentRightPx > rightPx + getBoundDiff() + viewWidth / 8)) {
            // Clamp the clip's pixel range to the window so the background and wave cover only the
            // visible part.
            contentLeftPx = Math.max(contentLeftPx, leftPx);
            contentRightPx = Math.min(contentRightPx, rightPx);


            drawBackground(audioBean, canvas, innerMargin, (int) contentLeftPx, (int) (contentRightPx));
        }

        // drawTimeline always runs and gets the content bounds, clamped only when the background
        // branch was taken.
        drawTimeline((int) contentLeftPx, (int) contentRightPx, innerMargin, canvas);
    }

    /**
     * Order matters: the time base is sized to the clip's trimmed duration first, then segments
     * are rebuilt, then audioWidthPx and the waveform are derived from the new scale.
     */
    public void setAudioData(BaseAudioBean bean) {
        audioBean = bean;
        // The trimmed duration is fitted into the width left after both margins, e.g. 1080 - 2 *
        // 216 = 648 px.
        dataManager.timeBase.updateFromPlayback(getClipDuration(bean), viewWidth - getBoundDiff() * 2, -1L);
        // The timeline takes a map of stickers; the audio bean is its only entry, keyed by its
        // hashCode.
        Map<Integer, StickerObject> tempMap = new HashMap<>();
        tempMap.put(bean.hashCode(), bean);

        dataManager.setStickersSub(tempMap);
        dataManager.rebuildSegments(this, null, true);
        notifyPositionChanged();
        audioWidthPx = (int) dataManager.durationToPixels(getClipDuration(audioBean));

        // A non-null result means waveform bytes are already cached for this file, so only the
        // local arrays need rebuilding.
        final byte[] wave = WaveLevel.getInstance().getMusicWave(bean.getFilePath());
        if (wave == null) {
            WaveformCallback callback = new WaveformCallback(this);

            // 检查是否正在加载
            if (WaveLevel.getInstance().isWaveLoading()) {
                // 替换回调
                WaveLevel.getInstance().replaceCallback(callback);
            } else {
                // 开始新的加载
                loadWaveData(true);
                WaveLevel.getInstance().getMusicWaveAsync(bean.getFilePath(), callback);
            }
        } else {
            // 已有缓存，立即加载
            loadWaveData(false);
        }
        // Scale, listeners and drawing are refreshed again after the wave handling.
        dataManager.updateScale();
        notifyPositionChanged();
        invalidate();
    }

    public void setOnCalcViewWidthListener(OnCalcViewWidthListener calcWidthListener) {
        this.calcWidthListener = calcWidthListener;
    }

    /**
     * 设置当前进度
     */
    public void setSeekPos(long ms) {
        // Without a bean there is no start time to measure from, so the call is ignored.
        if (audioBean == null) {
            return;
        }
        // The position is taken relative to the clip start. Example: start 2000 ms and ms 5000
        // give 3000 ms converted to pixels; ms 1500 is negative and resets the shade to 0.
        long seekTime = ms - audioBean.getStartTime();
        if (seekTime >= 0) {
            seekPosPx = (int) dataManager.durationToPixels(seekTime);
            invalidate();
        } else {
            seekPosPx = 0;
            invalidate();
        }
    }

    /**
     * The two slide-frame setters clear each other, so notifyPositionChanged reports to at most
     * one fragment, plus the optional listener.
     */
    public void setSlideFrame(AudioCutDialogFragment audioSlideFrame) {
        this.audioSlideFrame = audioSlideFrame;
        splitSlideFrame = null;
    }

    /**
     * Repeats the layout part of setAudioData for the current bean, without touching the sticker
     * map or requesting a waveform; loadWaveData then uses whatever bytes WaveLevel has cached.
     */
    public void refreshAudioLayout() {
        if (audioBean == null) {
            return;
        }
        dataManager.timeBase.updateFromPlayback(getClipDuration(audioBean), viewWidth - getBoundDiff() * 2, -1L);
        dataManager.rebuildSegments(this, null, true);
        notifyPositionChanged();
        audioWidthPx = (int) dataManager.durationToPixels(getClipDuration(audioBean));

        loadWaveData(false);
    }

    public void setSlideFrame(SplitMusicFragment splitFrame) {
        this.splitSlideFrame = splitFrame;
        audioSlideFrame = null;
    }

    /**
     * Each receiver gets the timeline's computeSeekTime value cast to int; the listener is called
     * even when a fragment is attached.
     */
    public void notifyPositionChanged() {
        if (audioSlideFrame != null) {
            audioSlideFrame.updateWidth((int) dataManager.computeSeekTime());
        }
        if (splitSlideFrame != null) {
            splitSlideFrame.updateSlideWidth((int) dataManager.computeSeekTime());
        }
        if (calcWidthListener != null) {
            calcWidthListener.onCalcViewWidth((int) dataManager.computeSeekTime());
        }
    }

    /**
     * save/restore confines the rounded-corner clip (radius 5) to the fill and the wave drawn
     * here.
     */
    private void drawBackground(BaseAudioBean bean, Canvas canvas, int margin, int left, int right) {
        canvas.save();
        Path clipPath = new Path();
        clipPath.addRoundRect(left, margin, right, getHeight() - margin, 5, 5, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        paint.setColor(Color.parseColor("#2c2c2f"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Rect rect = new Rect(left, margin, right, getHeight() - margin);

        canvas.drawRect(rect, paint);

        drawWave(bean, canvas, margin, left, right);
        canvas.restore();
    }

    /**
     * Trimmed length of the clip (end minus start); a null bean counts as 0.
     */
    protected long getClipDuration(BaseAudioBean bean) {
        if (bean == null) {
            return 0;
        } else {
            return bean.getEndTime() - bean.getStartTime();
        }
    }

    /**
     * The arrays hold one entry per index up to computeSeekTime. The cached bytes store the left
     * channel in the first half and the right channel in the second half. Index i reads byte i *
     * step, where step = half length / pixel width of the full duration. Example: 1000 bytes per
     * channel over 500 px gives step 2, so i = 10 reads wave[20] and wave[1020].
     */
    public void loadWaveData(boolean showLoading) {
        // Arrays are dropped first so an early return leaves drawWave with nothing to draw rather
        // than an old waveform.
        leftWave = null;
        rightWave = null;
        int timeLen = (int) dataManager.computeSeekTime();
        // A zero or negative length returns before invalidate, so the view is not redrawn here.
        if (timeLen <= 0) {
            return;
        }
        dataManager.updateScale();
        leftWave = new double[timeLen];
        rightWave = new double[timeLen];

        BaseAudioBean musicData = audioBean;

        byte[] wave = WaveLevel.getInstance().getMusicWave(musicData.getFilePath());

        if (wave != null && wave.length > 0) {
            int len = wave.length / 2;
            long duration = musicData.getOrgDuration();
            if (duration > 0) {
                long waveLen = dataManager.durationToPixels(duration);
                long seekPos = dataManager.durationToPixels(musicData.getOrgDuration());
                double step = 1.d * len / waveLen; // 分割长度

                // The loop covers the pixel of time 0 up to the full original duration, capped at
                // the array length.
                int start = (int) dataManager.durationToPixels(0);
                int end = (int) Math.min(start + seekPos, leftWave.length);

                dataManager.durationToPixels(musicData.getPlayOffsetTime());

                for (int i = start; i < end; i++) {
                    int pos = (int) (i * step);
                    // Indices that map past one channel's bytes are skipped, so those entries stay
                    // 0.
                    if (pos < 0 || pos >= len) {
                        continue;
                    }
                    byte leftData = wave[pos];
                    byte rightData = wave[pos + len];

                    if (i >= 0 && i < leftWave.length) {
                        // Bytes are read unsigned and divided by 256, giving values from 0 to just
                        // under 1.
                        leftWave[i] = (double) ((leftData & 0xFF) / 256.);
                        rightWave[i] = (double) ((rightData & 0xFF) / 256.);
                    }
                }
            }
        }
        // Amplitudes become pixels, e.g. byte 128 gives 0.5, times 168 px = 84 px.
        if (leftWave != null && leftWave.length > 0) { // 按波形高度缩放
            double scaleRate = getWaveHeight();

            for (int i = 0; i < leftWave.length; i++) {
                leftWave[i] *= scaleRate;
                rightWave[i] *= scaleRate;
            }
        }
        invalidate();
    }


    /**
     * Traces the left channel above the vertical centre and the right channel below it in one
     * path. Array index i is drawn at screen x i + margin, so screen bounds are shifted left by
     * the margin to get indices. If every amplitude in range is 0, a flat grey rectangle is drawn
     * instead of the path.
     */
    protected void drawWave(BaseAudioBean bean, Canvas canvas, int margin, int sx, int ex) {
        if (leftWave != null && leftWave.length > 0) {
            canvas.save();
            wavePath.reset();
            wavePath.moveTo(sx, getHeight() / 2);

            // endX is an array index, capped at the array length so the loop never reads past the
            // data.
            int endX = Math.min(leftWave.length, ex - getBoundDiff());
            int startX = sx - getBoundDiff();

            boolean hasLeft = false;
            for (int i = startX; i < endX; i++) {
                // y = (height - amplitude) / 2 puts the peak half the amplitude above centre, e.g.
                // height 200 and amplitude 84 give y 58; the right channel uses (height +
                // amplitude) / 2, giving 142.
                wavePath.lineTo(i + getBoundDiff(), (getHeight() - (int) leftWave[i]) / 2);
                if (leftWave[i] > 0) {
                    hasLeft = true;
                }
            }

            // Returning to the centre line closes the upper shape before the lower one starts.
            wavePath.lineTo(endX + getBoundDiff() - 1, getHeight() / 2);
            wavePath.lineTo(sx, getHeight() / 2);

            wavePath.moveTo(sx, getHeight() / 2);
            boolean hasRight = false;
            for (int i = startX; i < endX; i++) {
                wavePath.lineTo(i + getBoundDiff(), (float) (getHeight() + rightWave[i]) / 2);
                if (rightWave[i] > 0) {
                    hasRight = true;
                }
            }
            wavePath.lineTo(endX + getBoundDiff() - 1, getHeight() / 2);

            if (hasLeft || hasRight) {

                paint.setColor(Color.parseColor("#20AB7A"));
                canvas.drawPath(wavePath, paint);// 画出声音的部分

            } else {

                paint.setColor(Color.parseColor("#FF353538"));

                Rect rect = new Rect(sx, margin, ex, getHeight() - margin);
                canvas.drawRect(rect, paint);
            }

            canvas.restore();
        }
    }


    protected void drawTimeline(int sx, int ex, int margin, Canvas canvas) {
        // The frame patch starts 2 dp left of the clip's left edge (scroll offset plus margin) and
        // is 4 dp wider than the clip, so the border surrounds it.
        int audioLeft = (int) (scrollX + getBoundDiff() - 2 * density);
        int audioRight = (int) (audioLeft + audioWidthPx + 2 * density * 2);
        Rect timelineRect = new Rect(audioLeft, 0, audioRight, getHeight());
        canvas.save();
        // The patch is clipped to the visible window so it does not draw past the scrolled area.
        canvas.clipRect(scrollX, timelineRect.top, scrollX + viewWidth, timelineRect.bottom);
        FrameSlideResources.musicCutPatch.draw(canvas, timelineRect);
        canvas.restore();
        Paint tmp = new Paint();
        Rect textBounds = new Rect();
        tmp.setAntiAlias(true);
        tmp.setTextSize(11 * density);

        // 绘制音乐信息
        String timelineText;
        // Durations of 500 ms or more use TimeFormatter; shorter ones are shown as a frame count
        // at 40 ms per frame, e.g. 320 ms gives "8f".
        if ((int) getClipDuration(audioBean) >= 500) {
            timelineText = TimeFormatter.formatDurationMillis((int) getClipDuration(audioBean));
        } else {
            timelineText = String.format(Locale.US, "%df", getClipDuration(audioBean) / 40);
        }
        if (timelineText != null && timelineText.length() != 0) {

            tmp.getTextBounds(timelineText, 0, timelineText.length(), textBounds);
            // The label box adds 6 dp of padding to the text bounds measured at 11 dp and is
            // anchored 4 dp inside the right end of the patch.
            float textW = 6 * density + textBounds.width();
            float textH = 6 * density + textBounds.height();
            // wavePath is replaced by a new Path for the label box; drawWave resets it before
            // tracing, so the wave is not affected.
            wavePath = new Path();
            tmp.setStyle(Paint.Style.FILL);
            tmp.setTextSize(10 * density);
            tmp.setColor(Color.parseColor("#14ffffff"));
            wavePath.addRoundRect(audioRight - 4 * density - textW, timelineRect.top + 2 * density,
                    audioRight - 4 * density, timelineRect.top + 2 * density + textH, 2 * density, 2 * density, Path.Direction.CW);
            canvas.drawPath(wavePath, tmp);
            tmp.setColor(Color.WHITE);
            canvas.drawText(timelineText, (int) (audioRight - 2 * density - textW + 3 * density), (int) (timelineRect.top + 2 * density + 3 * density - textBounds.top), tmp);

        }

        // The played shade starts at the clip's real left edge (2 dp inside the patch) and is
        // seekPosPx wide.
        if (seekPosPx > 0) {
            paint.setColor(Color.parseColor("#302c2c2f"));

            Rect seekRect = new Rect((int) (audioLeft + 2 * density), margin, (int) (audioLeft + 2 * density + seekPosPx),
                    getHeight() - margin);
            canvas.drawRect(seekRect, paint);
        }
        // Highlighted and normal states differ only in the colour used for the dimmed areas
        // outside the clip.
        if (highlighted) {
            paint.setColor(Color.parseColor("#14ffffff"));
        } else {
            paint.setColor(Color.parseColor("#80000000"));
        }
        // The left area is dimmed only when sx lies left of leftBound.
        int leftBound = Math.min(audioLeft, audioRight - audioLeft + sx);
        if (sx < leftBound) {
            Rect left = new Rect(sx, margin, leftBound, getHeight() - margin);
            canvas.drawRect(left, paint);
        }
        // The right dim runs from the clip's right end, or from sx if that is further right, to
        // ex.
        int rightBound = Math.max(audioRight, sx);
        Rect right = new Rect(rightBound, margin, ex, getHeight() - margin);
        canvas.drawRect(right, paint);
    }


    /**
     * scrollX is the scroll offset. Both this view and the timeline take the new scroll position and
     * width.
     */
    @Override
    public void onPositionChanged(int scrollX, int viewWidth, int totalWidth) {
        // Only stores the values and redraws; waveform, audioWidthPx and listeners are not
        // recomputed here.
        this.scrollX = scrollX;
        dataManager.setPlayhead(scrollX);
        this.viewWidth = viewWidth;
        dataManager.setViewWidth(viewWidth);
        invalidate();
    }

    /**
     * The three touch callbacks from TouchListener do nothing, so this view ignores touches.
     */
    @Override
    public void onTouchMove(MotionEvent motionEvent) {

    }

    @Override
    public void onTouchUp(MotionEvent motionEvent) {

    }

    @Override
    public void onTouchDown(MotionEvent motionEvent) {

    }

    /**
     * Receives the timeline's computeSeekTime value each time notifyPositionChanged runs.
     */
    public interface OnCalcViewWidthListener {
        void onCalcViewWidth(int width);
    }
}
