/*
 * Builds the fade-in/fade-out editing panel: a horizontally scrolling audio wave with two
 * draggable spanners, a cover outline and a play button. Each spanner's center marks a fade length
 * in px from its own end of the wave, which is converted to frames through
 * VolumeSlowEditFragment.framePx. applyContentWidth sizes the wave and leads to initSpannerData,
 * which trims the stored fade lengths to fit the wave and places the spanners. setPosition
 * receives player positions and scrolls the wave to follow them. Touch handling for the spanners
 * lives in separate listener classes that read and write this object's package fields.
 */
package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Path;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.material.audio.VolumeSlowEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ScreenUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.TimeListener;

/**
 * 音量淡入淡出调节界面。
 */
public class SlowIntoControl implements TimeListener {

    /**
     * Passed unchanged to audioWave.setWaveData in bindViews.
     */
    private Path leftCoverPath;
    private Path rightCoverPath;
    int spannerWidth;
    private LinearLayout waveOutParent;
    /**
     * Bounds of the playback range, read from audioParams.inflexionBean in bindViews; both stay 0
     * when that bean is null.
     */
    private long startTime;
    private long endTime;
    /**
     * endTime - startTime; the divisor that maps between time and wave fraction in
     * getCurrentStartTime and setPosition.
     */
    private double timeSpan;
    /**
     * Latest position from setPosition; Long.MAX_VALUE until the first update, so it counts as
     * past endTime.
     */
    private long currentPlayTime = Long.MAX_VALUE;
    VolumeSlowEditFragment audioParams;

    private float speedBase;
    Vibrator vibrator;

    WaveHorizontalScrollView waveScrollView;
    SpannerView leftSpanner;
    SpannerView rightSpanner;
    private RelativeLayout audioWaveOut;
    private AudioWaveView audioWave;
    /**
     * Wave width in px, assigned last in applyContentWidth; the wave's right end sits at
     * contentWidth + halfScreenWidth in scroll coordinates.
     */
    int contentWidth;
    private TimeDividingView timeDividingView;
    private LottieAnimationView playControl;
    private AudioWaveView.SlowCoverView coverView;
    TextView leftHintView;
    TextView rightHintView;
    /**
     * Auto-scroll speed in px per ms used by SlowOutTouchListener: one fifth of half the screen
     * width per second.
     */
    float moveSpeedMillis;
    private int screenWidth;
    int halfScreenWidth;
    RelativeLayout.LayoutParams leftSpannerParams;
    int pendingMargin;
    /**
     * Screen x thresholds half a spanner width in from each edge; dragging past them switches to
     * auto-scroll.
     */
    int leftBoundX;
    int rightBoundX;
    RelativeLayout.LayoutParams rightSpannerParams;
    /**
     * Set in layoutRightSpanner so the right spanner's center stops at the wave's end, which is
     * zero fade-out.
     */
    int rightSpannerMaxMargin; // 右侧滑块最大 margin
    private RelativeLayout rootView;
    /**
     * The touch listeners write these drag anchors and then offset scroll and margin from them.
     */
    int dragStartScrollX; // 拖动时的起始ScrollX
    int maxScrollX; // 最大滚动值
    int minScrollX; // 最小滚动值
    int dragStartMargin; // 拖动时的起始Margin


    /**
     * Left margin that centers the left spanner on the wave start, which is zero fade-in.
     */
    int initialLeftMargin;

    /**
     * 构造器，创建布局并绑定所有控件和事件监听。
     * Constructor, inflates the layout and binds all views and listeners.
     *
     * @param audioParams 音量编辑参数对象
     */
    public SlowIntoControl(VolumeSlowEditFragment audioParams, View view, Path leftCoverPath, Path rightCoverPath) {
        this.audioParams = audioParams;
        this.leftCoverPath = leftCoverPath;
        this.rightCoverPath = rightCoverPath;
        // bindViews runs last because it passes audioParams and both paths to the wave view.
        bindViews(view);
    }

    /**
     * 获取当前在波形上对应的起始时间点。
     * 根据WaveHorizontalScrollView的滚动位置，计算当前可见波形窗口对应的时间点。
     * 当滚动比例达到1时，直接使用起始时间。
     *
     * @return 当前波形窗口左端点对应的时间（毫秒）
     */
    private long getCurrentStartTime() {
        // Scroll as a fraction of wave width; for example, scrollX 300 on a 1200 px wave is 0.25,
        // and a timeSpan of 8000 then gives startTime + 2000.
        float nowFullPer = waveScrollView.getScrollX() / (float) audioWave.getWidth();
        long nowStart = (long) (startTime + nowFullPer * timeSpan);
        // At or beyond the full width, the result falls back to the range start.
        if (nowFullPer >= 1) {
            nowStart = startTime;
        }
        Logger2.i("wjw02", "VolumeControl-getCurStart-nowStart->" + nowStart + "-per->" + nowFullPer);
        return nowStart;

    }


    /**
     * 初始化左右滑块的数据，包括淡入淡出时间字符串、像素刻度位置。
     * Initializes slider data: time strings and pixel positions for fade-in/fade-out.
     */
    final void initSpannerData() {
        int fadeInTime_Frame = audioParams.fadeInTime;
        int fadeOutTime_Frame = audioParams.fadeOutTime;
        String fadeInTime_Frame_str = audioParams.fadeInTimeStr;
        String fadeOutTime_Frame_str = audioParams.fadeOutTimeStr;
        long fadeStartTime = audioParams.fadeStartTime;
        long fadeEndTime = audioParams.fadeEndTime;
        long waveBeginTime = audioParams.waveBeginTime;
        long waveEndTime = audioParams.waveEndTime;
        // Frames to ms at 25 fps (40 ms per frame); for example, 50 frames gives 2000 ms.
        int fadeInTime = (int) (fadeInTime_Frame * 1000F / 25F);
        int fadeOutTime = (int) (fadeOutTime_Frame * 1000F / 25F);

        Logger2.i("wjw02", "SlowIntoControl-initSpannerData-fadeInTime_Frame->" + fadeInTime_Frame + "-fadeOutTime_Frame->" + fadeOutTime_Frame);

        String fadeInTimeStr = fadeInTime_Frame_str;
        String fadeOutTimeStr = fadeOutTime_Frame_str;
        // Both fades minus two frames (80 ms); trimming below runs only when this exceeds the wave
        // length.
        long fadeTimeAll = (fadeInTime + fadeOutTime) - (2 * 40);
        long time_now = waveEndTime - waveBeginTime;
        long differ_all = fadeTimeAll - time_now;
        Logger2.i("wjw02", "SlowIntoControl-initSpannerData-fadeTimeAll->" + fadeTimeAll + "-time_now->" + time_now);
        Logger2.i("wjw02", "SlowIntoControl-initSpannerData-differ_all->" + differ_all);

        long fadeInTime_new = fadeInTime;
        long fadeOutTime_new = fadeOutTime;

        if (differ_all > 0) {
            boolean fadeOut_over_mark = false;
            boolean fadeIn_over_mark = false;
            // A fade that starts before the wave, or ends after it, loses the part outside,
            // floored at 0; the marks record which side was cut.
            if (fadeStartTime < waveBeginTime) {
                fadeInTime_new = fadeInTime_new - (waveBeginTime - fadeStartTime);
                if (fadeInTime_new < 0) {
                    fadeInTime_new = 0;
                }
                fadeIn_over_mark = true;
            }
            if (fadeEndTime > waveEndTime) {
                fadeOutTime_new = fadeOutTime_new - (fadeEndTime - waveEndTime);
                if (fadeOutTime_new < 0) {
                    fadeOutTime_new = 0;
                }
                fadeOut_over_mark = true;
            }
            Logger2.i("wjw02", "SlowIntoControl-initSpannerData-fadeIn_over_mark->" + fadeIn_over_mark + "-fadeOut_over_mark->" + fadeOut_over_mark);
            Logger2.i("wjw02", "SlowIntoControl-initSpannerData-fadeInTime_new->" + fadeInTime_new + "-fadeOutTime_new->" + fadeOutTime_new);
            // Rechecked without the 80 ms allowance. Example: 2000 + 2000 ms on a 3000 ms wave,
            // with fade-in starting 500 early, gives fade-in 1500 and differ 500, so fade-in ends
            // at 1000 and fade-out stays 2000.
            long differ = (fadeInTime_new + fadeOutTime_new) - time_now;
            if (differ > 0) {
                // 淡入淡出总时长仍超出片段时长时，从越界的一侧扣除
                if (fadeIn_over_mark == true && fadeOut_over_mark == false) {
                    fadeInTime_new = fadeInTime_new - differ;
                    if (fadeInTime_new < 0) {
                        // A fade-in driven below zero passes its deficit to the fade-out; the
                        // floors below then clamp both.
                        fadeOutTime_new = fadeOutTime_new + fadeInTime_new;
                    }
                } else if (fadeIn_over_mark == false && fadeOut_over_mark == true) {
                    fadeOutTime_new = fadeOutTime_new - differ;
                    if (fadeOutTime_new < 0) {
                        fadeInTime_new = fadeInTime_new + fadeOutTime_new;
                    }
                } else if (fadeIn_over_mark == true && fadeOut_over_mark == true) {
                    // Both sides crossed: each loses half the excess, using whole division by 2;
                    // if neither crossed, only the floors below apply.
                    fadeInTime_new = fadeInTime_new - differ / 2L;
                    fadeOutTime_new = fadeOutTime_new - differ / 2L;
                }
            }
            if (fadeInTime_new < 0) {
                fadeInTime_new = 0;
            }
            if (fadeOutTime_new < 0) {
                fadeOutTime_new = 0;
            }
            // ms / 100 is tenths of a second for formatSeconds, so 1000 ms gives "1.0s"; the
            // stored audioParams strings are kept only when no trimming ran.
            fadeInTimeStr = formatSeconds((float) (fadeInTime_new / 100L));
            fadeOutTimeStr = formatSeconds((float) (fadeOutTime_new / 100L));
        }
        // Back to frames at 25 fps, truncated: 1000 ms gives 25 and 1500 ms gives 37.
        int fadeInTime_final = (int) (fadeInTime_new / 1000F * 25f);
        int fadeOutTime_final = (int) (fadeOutTime_new / 1000F * 25f);
        applySpannerTimes(fadeInTime_final, fadeOutTime_final, fadeInTimeStr, fadeOutTimeStr);
    }

    /**
     * Places both spanners from the frame counts and strings stored in audioParams, without
     * initSpannerData's trimming; the stored string replaces the label each position call writes.
     */
    private void updateSpannersFromParams() {
        int fadeInTime_Frame = audioParams.fadeInTime;
        String fadeInTime_Frame_str = audioParams.fadeInTimeStr;
        int timeLeft = (int) (fadeInTime_Frame * VolumeSlowEditFragment.framePx);
        setLeftSpannerPosition(timeLeft);
        leftSpanner.setTimeStr(fadeInTime_Frame_str);
        // The middle term is zero, so the spanner's center lands timeLeft px right of the wave
        // start.
        int lMargin = timeLeft + 0 * spannerWidth / 2 + halfScreenWidth - spannerWidth / 2;
        leftSpannerParams.leftMargin = lMargin;
        leftSpanner.requestLayout();

        int fadeOutTime_Frame = audioParams.fadeOutTime;
        String fadeOutTime_Frame_str = audioParams.fadeOutTimeStr;
        int timeRight = (int) (fadeOutTime_Frame * VolumeSlowEditFragment.framePx);
        setRightSpannerPosition(timeRight);
        rightSpanner.setTimeStr(fadeOutTime_Frame_str);
        // The center lands timeRight px left of the wave's end at contentWidth + halfScreenWidth.
        int rMargin = contentWidth + halfScreenWidth - timeRight - spannerWidth / 2;
        rightSpannerParams.leftMargin = rMargin;
        rightSpanner.requestLayout();
    }

    /**
     * 为左侧（入点）滑块绑定触摸事件。
     * Binds touch events to the left (fade-in) slider.
     */
    private void bindLeftSpannerTouch() {
        // The left spanner pairs a SlowIntoTouchListener with a SlowIntoOutTouchListener,
        // mirroring the right spanner's pair below.
        SlowIntoOutTouchListener intoTouchListener = new SlowIntoOutTouchListener(SlowIntoControl.this);
        leftSpanner.setOnTouchListener(new SlowIntoTouchListener(SlowIntoControl.this, intoTouchListener));
    }

    /**
     * 为右侧（出点）滑块绑定触摸事件。
     * Binds touch events to the right (fade-out) slider.
     */
    private void bindRightSpannerTouch() {
        SlowOutTouchListener slowOutTouchListener = new SlowOutTouchListener(SlowIntoControl.this);
        rightSpanner.setOnTouchListener(new SpannerTouchListener(SlowIntoControl.this, slowOutTouchListener));
    }

    /**
     * 开始播放，并根据当前波形滚动位置决定播放的起始时间点。
     *
     * <p>如果当前波形已滚动超过屏幕一半，则播放位置移动到滚动后当前窗口的起始时间；否则从起始时间播放。
     */
    private void seekAndPlay() {
        // Past half a screen of scroll, playback starts at the visible window's start time;
        // otherwise it starts at the range start.
        if (waveScrollView.getScrollX() > halfScreenWidth) {
            PlayerLayoutControler.getInstance().seekTo(getCurrentStartTime());
        } else {
            PlayerLayoutControler.getInstance().seekTo(startTime);
        }
        waveScrollView.userTouching = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
        PlayerLayoutControler.getInstance().initLottie(true, playControl);
    }

    /**
     * 获取创建好的根布局view，以便外部添加到父容器中。
     * Gets the inflated root view to add into a parent container.
     *
     * @return 根布局view
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 设置左侧滑块的位置和时间字符串。
     * Sets the position and display time text of the left slider.
     */
    final void setLeftSpannerPosition(int leftTimePx) {
        // Updates the cover outline and writes a label from px / secondPx; callers with their own
        // text overwrite it right after.
        coverView.setLeftPath(leftTimePx);
        float value = leftTimePx / VolumeSlowEditFragment.secondPx;
        leftSpanner.setTimeStr(formatSeconds(value));
    }

    /**
     * 设置右侧滑块的位置和时间字符串。
     * Sets the position and display time text of the right slider.
     */
    final void setRightSpannerPosition(int rightTimePx) {
        coverView.setRightPath(rightTimePx);
        float value = rightTimePx / VolumeSlowEditFragment.secondPx;
        rightSpanner.setTimeStr(formatSeconds(value));
    }

    /**
     * 按新的内容宽度放置右侧滑块，并在布局完成后初始化滑块数据。
     *
     * @param width 新的内容宽度
     */
    public void layoutRightSpanner(int width) {
        // An unchanged width moves nothing and adds no new layout listener.
        if (contentWidth == width) {
            return;
        }
        RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) rightSpanner.getLayoutParams();
        // Centers the spanner on the new wave end; for example, width 1000, half screen 540 and
        // spanner 132 give margin 1474.
        r.leftMargin = width - spannerWidth / 2 + halfScreenWidth;
        rightSpanner.requestLayout();
        rightSpannerMaxMargin = width - spannerWidth / 2 + halfScreenWidth;
        // initSpannerData waits for the next layout, by which time applyContentWidth has stored
        // the new contentWidth; InitSpannerOnLayout runs it once.
        rightSpanner.getViewTreeObserver().addOnGlobalLayoutListener(new InitSpannerOnLayout(SlowIntoControl.this));
    }

    /**
     * 更新内容宽度，并重新布局波形、刻度和右侧滑块。
     *
     * @param w 新的内容宽度
     */
    public void applyContentWidth(int w) {
        audioWave.updateWaveWidth(w);
        audioWave.invalidate();
        timeDividingView.setContentWidth(w);
        // This must come before the assignment below, because layoutRightSpanner compares the new
        // width with the old contentWidth.
        layoutRightSpanner(w);
        contentWidth = w;
    }


    /**
     * 判断右侧滑块是否未越过内容右边界，或与左侧滑块保持最小间距。
     *
     * @return 任一条件满足时为true
     */
    public boolean areSpannersInBounds() {
        // 3 dp tolerance used by both checks.
        int jianju = Tools.dp2px(rightSpanner.getContext(), 3.0F);
        boolean rightPosValid = (rightSpannerParams.leftMargin + rightSpanner.getWidth())
                <= (contentWidth + halfScreenWidth - jianju);
        boolean isOverlap = (rightSpannerParams.leftMargin - leftSpannerParams.leftMargin) >= jianju;
        // False only when the right spanner's right edge is within 3 dp of the wave end or past
        // it, and its margin is also within 3 dp of the left spanner's margin.
        return rightPosValid || isOverlap;
    }

    /**
     * 获取右侧滑块当前显示的时间文本。
     * Gets the time text currently shown on the right slider.
     *
     * @return 当前显示的时间文本
     */
    public String getRightTimeText() {
        return rightSpanner.getTimeStr();
    }

    /**
     * 找到所有控件，绑定事件监听器。
     * Finds all child views and binds event listeners to each of them.
     */
    private void bindViews(View view) {
        PlayerLayoutControler.getInstance().setOldState(true);
        vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Inflated without a parent; getRootView hands it to the caller to attach.
        rootView = (RelativeLayout) View.inflate(view.getContext(), R.layout.volume_dialog_slow_into, null);
        waveScrollView = rootView.findViewById(R.id.HorizontalScrollView);
        waveOutParent = rootView.findViewById(R.id.WaveOutParentView);
        audioWaveOut = rootView.findViewById(R.id.audio_wave_out);
        audioWave = rootView.findViewById(R.id.audio_wave);
        timeDividingView = rootView.findViewById(R.id.timeDividing);
        playControl = rootView.findViewById(R.id.player_control);
        leftSpanner = rootView.findViewById(R.id.audio_spanner_left);
        rightSpanner = rootView.findViewById(R.id.audio_spanner_right);
        coverView = rootView.findViewById(R.id.audio_wave_cover);
        leftHintView = rootView.findViewById(R.id.spanner_left_hint);
        rightHintView = rootView.findViewById(R.id.spanner_right_hint);
        audioWave.setWaveData(leftCoverPath, rightCoverPath, audioParams, waveScrollView, false);
        waveScrollView.setPlayerImageView(playControl);
        rightSpanner.setSlowIntoControl(SlowIntoControl.this);
        // 44 dp; the margins below subtract half of it so that the spanner's center marks the
        // time.
        this.spannerWidth = Tools.dp2px(view.getContext(), 44.0F);
        timeDividingView.centerHorizontally();
        screenWidth = ScreenUtils.getScreenWidth(view.getContext());
        halfScreenWidth = screenWidth / 2;
        RelativeLayout.LayoutParams waveLp = (RelativeLayout.LayoutParams) audioWave.getLayoutParams();

        int mScreenMid = halfScreenWidth;
        // Half-screen padding on both sides lets the wave's start and end scroll to the screen
        // center.
        waveLp.leftMargin = mScreenMid;
        waveLp.rightMargin = mScreenMid;
        // For example, a 1080 px screen gives 108 px/s, or 0.108 px per ms.
        speedBase = mScreenMid / 5f;
        moveSpeedMillis = speedBase / 1000;
        leftSpannerParams = (RelativeLayout.LayoutParams) leftSpanner.getLayoutParams();
        // Both spanners start centered on the wave start; layoutRightSpanner later moves the right
        // one to the wave end.
        leftSpannerParams.leftMargin = mScreenMid - spannerWidth / 2;
        leftSpannerParams.width = spannerWidth;
        leftBoundX = spannerWidth / 2;
        rightBoundX = screenWidth - spannerWidth / 2;
        initialLeftMargin = mScreenMid - spannerWidth / 2;
        rightSpannerParams = (RelativeLayout.LayoutParams) rightSpanner.getLayoutParams();
        rightSpannerParams.leftMargin = mScreenMid - spannerWidth / 2;
        rightSpannerParams.width = spannerWidth;
        VolumeWaveView.InflexionBean inflexionBean = audioParams.inflexionBean;
        // Without an inflexion bean, both bounds stay 0 and timeSpan is 0.
        if (inflexionBean != null) {
            startTime = inflexionBean.getStartTime();
            endTime = inflexionBean.getEndTime();
        }
        timeSpan = endTime - startTime;
        // A failed image load is printed and skipped so that setup continues.
        try {
            ImageLoader.loadImage(view.getContext(), "file:///android_asset/images/videoedit_common_play.png", playControl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        playControl.setOnClickListener(new SlowIntoClickListener(SlowIntoControl.this));
        setWavePercent(audioParams.currentVolume);
        bindLeftSpannerTouch();
        bindRightSpannerTouch();
        float frameIndex = VolumeSlowEditFragment.frameIndex;
        // A positive VolumeSlowEditFragment.frameIndex is used as the content width right away;
        // otherwise sizing waits for an applyContentWidth call.
        if (frameIndex > 0) {
            applyContentWidth((int) frameIndex);
        }
    }

    /**
     * 获取左侧滑块当前显示的时间文本。
     * Gets the time text currently shown on the left slider.
     *
     * @return 当前显示的时间文本
     */
    public String getLeftTimeText() {
        return leftSpanner.getTimeStr();
    }

    /**
     * 获取右侧滑块当前对应的淡出时间（单位：帧）。
     * Gets the fade-out duration in frames based on right slider position.
     *
     * @return 淡出时间（帧）
     */
    public int getFadeOutValue() {
        // Wave end minus spanner center, in frames; for example, 1000 + 540 - (1374 + 66) = 100
        // px, then divided by framePx.
        return (int) (((contentWidth + halfScreenWidth) - (rightSpannerParams.leftMargin + spannerWidth / 2)) / VolumeSlowEditFragment.framePx);
    }

    /**
     * 获取左侧滑块当前对应的淡入时间（单位：帧）。
     * Gets the fade-in duration in frames based on left slider position.
     *
     * @return 淡入时间（帧）
     */
    public int getFadeInValue() {
        // Spanner center minus wave start, in frames; for example, 574 + 66 - 540 = 100 px, then
        // divided by framePx.
        return (int) (((leftSpannerParams.leftMargin + spannerWidth / 2) - halfScreenWidth) / VolumeSlowEditFragment.framePx);
    }

    /**
     * 暂停播放，并更新播放按钮。
     * Pauses playback and updates the play button.
     */
    public void pausePlayback() {
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPause();
        PlayerLayoutControler.getInstance().initLottie(false, playControl);
    }

    /**
     * Wave fraction to px; for example, 0.5 of a 1200 px wave is 600.
     */
    private int toPixelOffset(float per) {
        return (int) (per * audioWave.getWidth());
    }

    /**
     * 将以0.1秒为单位的时长转换为"x.ys"格式的时间字符串，例如15→"1.5s"，0→""。
     *
     * @param seconds 以0.1秒为单位的时长
     * @return 格式化的时间字符串
     */
    private String formatSeconds(float seconds) {
        // For example, 37 gives 3 and 7, which is "3.7s"; 123 gives "12.3s".
        int wholeSeconds = (int) (seconds / 10);
        int tenthsOfSeconds = (int) (seconds % 10);
        if (wholeSeconds == 0 && tenthsOfSeconds == 0) {
            return "";
        }
        return wholeSeconds + "." + tenthsOfSeconds + "s";
    }

    /**
     * 统一设置左右滑块的位置和对应的时间字符串。
     *
     * @param timeLeft 入点时间（帧）
     * @param timeRight 出点时间（帧）
     * @param timeLeftStr 入点时间文本
     * @param timeRightStr 出点时间文本
     */
    private void applySpannerTimes(long timeLeft, long timeRight, String timeLeftStr, String timeRightStr) {
        // Frames to px via framePx; the given text then replaces the label that
        // setLeftSpannerPosition wrote.
        int leftPx = (int) (timeLeft * VolumeSlowEditFragment.framePx);
        setLeftSpannerPosition(leftPx);
        leftSpanner.setTimeStr(timeLeftStr);
        int lMargin = leftPx + halfScreenWidth - spannerWidth / 2;
        leftSpannerParams.leftMargin = lMargin;
        leftSpanner.requestLayout();
        int rightPx = (int) (timeRight * VolumeSlowEditFragment.framePx);
        setRightSpannerPosition(rightPx);
        rightSpanner.setTimeStr(timeRightStr);
        // Puts the right spanner's center rightPx left of the wave end.
        int rMargin = contentWidth + halfScreenWidth - rightPx - spannerWidth / 2;
        rightSpannerParams.leftMargin = rMargin;
        rightSpanner.requestLayout();
    }

    /**
     * 注册当前界面为播放进度变化的监听器。
     * Registers this view as the playback position listener.
     */
    public void registerPlayerListener() {
        audioParams.setOnPlayerChange(SlowIntoControl.this);
    }

    /**
     * 设置波形显示的音量百分比。
     *
     * @param value 音量值，除以150转换为浮点比例
     */
    public void setWavePercent(int value) {
        // For example, 100 gives about 0.667 and 150 gives 1.
        audioWave.setPer(value / 150F);
    }

    /**
     * 处理播放暂停按钮点击：切换播放/暂停状态。
     * Handles play/pause button click: toggles play state.
     *
     * @param notUserMark 仅记录到日志中
     */
    void togglePlayback(boolean notUserMark) {
        Logger2.i("wjw02", "VolumeControl--dealPlayer--noPlayMark->" + notUserMark + "-startTime->" + startTime);
        // Pausing also swaps the button image and stops the Lottie state.
        if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
            PlayerLayoutControler.getInstance().dealStartPause();
            playControl.setImageResource(R.drawable.inflexion_play);
            PlayerLayoutControler.getInstance().initLottie(false, playControl);
            Logger2.i("wjw02", "VolumeControl--dealPlayer--02->");
        } else {
            // Both branches restart through seekAndPlay; the check only chooses which log line is
            // written.
            if (currentPlayTime >= endTime) {
                seekAndPlay();
                Logger2.i("wjw02", "VolumeControl--dealPlayer--03->");
            } else {
                seekAndPlay();
                Logger2.i("wjw02", "VolumeControl--dealPlayer--04->");
            }

        }
    }

    @Override
    public void setPosition(long lCurTime) {
        Logger2.i("wjw02", "VolumeControl-onChange-startTime->" + startTime + "-endTime->" + endTime + "-lCurTime->" + lCurTime);
        // -1000 acts as a stop signal: it pauses if playing and leaves the recorded time and the
        // scroll untouched.
        if (lCurTime == -1000) {
            if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playControl);
            }
        } else {
            // 记录当前播放时间
            currentPlayTime = lCurTime;
            // A position outside [startTime, endTime) pauses playback; the scroll is still updated
            // below.
            if (lCurTime < startTime || lCurTime >= endTime) {
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playControl);
            }
            // For example, start 1000, end 9000 and position 5000 give 0.5, which scrolls to half
            // the wave width.
            float progress = (float) ((lCurTime - startTime) / timeSpan);
            waveScrollView.setPer(toPixelOffset(progress));
        }

    }
}
