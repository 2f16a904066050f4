/*
 * Binds a percentage label, a thumb label, a SeekBar and a gradient progress view from one layout
 * root and keeps them in step with the bar's progress. Both constructors find the views, apply the
 * maximum (100 unless given) and register TipLayoutListener on the bar. setProgressAndRefresh
 * moves the bar, writes both labels and places them over the thumb. After the next layout it
 * resizes the gradient view to the filled fraction. Range checks use minProgress and maxProgress.
 */
package com.media.editor.material.helper;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.view.GradientProgressView;

/**
 * 进度条及透明度更新助手类。
 * <p>
 * 通常与进度条配合使用。
 */
public class SeekBarHelper {

    /** 百分比文本 */
    TextView percentView;

    /** 滑块上的百分比文本 */
    TextView thumbPercentView;

    /** 进度条对象 */
    SeekBar seekBar;

    /** 透明度标题 */
    private TextView transparencyView;

    /** 进度条最小值 */
    int minProgress = 0;

    /** 进度条最大值 */
    private int maxProgress = 100;

    /** 偏移值 */
    int thumbOffset = 0;

    /** 布局View */
    private View rootView;

    /** 进度条View */
    GradientProgressView progressView;

    /**
     * 默认构造函数
     *
     * @param rootView 布局View
     */
    public SeekBarHelper(View rootView) {
        this.rootView = rootView;
        bindViews();
        addLayoutListener();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        if (rootView == null) {
            return;
        }
        percentView = rootView.findViewById(R.id.per);
        thumbPercentView = rootView.findViewById(R.id.tvPerSeekThumb);
        seekBar = rootView.findViewById(R.id.seekBar);
        transparencyView = rootView.findViewById(R.id.tvTransparency);
        progressView =  rootView.findViewById(R.id.progressView);
        // The plain label starts hidden and the thumb label visible. Both later receive the same
        // text through setPercentText.
        percentView.setVisibility(View.INVISIBLE);
        thumbPercentView.setVisibility(View.VISIBLE);
        // Uses the field's current value. The two-argument constructor sets it before calling this
        // method, and otherwise it is 100.
        seekBar.setMax(maxProgress);
    }

    /**
     * 添加布局参数监听
     */
    private void addLayoutListener() {
        ViewTreeObserver observer = seekBar.getViewTreeObserver();
        // Registered once per instance, from whichever constructor runs.
        observer.addOnGlobalLayoutListener(new TipLayoutListener(this));
    }

    /**
     * 设置进度条监听回调
     *
     * @param listener 进度条监听回调
     */
    public void setSeekBarOnChangeListener(SeekBarChangeListener listener) {
        // The caller's listener is wrapped in SeekBarSyncListener with this helper. Calling again
        // replaces the bar's only change listener.
        seekBar.setOnSeekBarChangeListener(new SeekBarSyncListener(SeekBarHelper.this, listener));
    }

    /**
     * 设置进度条名称文字
     *
     * @param string 文字
     */
    public void setTransparencyText(String string) {
        // An empty or null string leaves the current title unchanged.
        if (!TextUtils.isEmpty(string)) {
            transparencyView.setText(string);
        }
    }

    /**
     * 设置进度条最大值(需大于最小值)
     *
     * @param max 值
     */
    public void setMaxProgress(int max) {
        // Values not above minProgress are ignored, e.g. with minProgress 0 a max of 0 is
        // rejected. This keeps max greater than min for the range check in setProgressValue.
        if (max <= minProgress) {
            return;
        }
        seekBar.setMax(max);
        this.maxProgress = max;
    }

    /**
     * 获取滑块上的百分比文本控件
     */
    public TextView getThumbPercentView() {
        return thumbPercentView;
    }

    /**
     * 更新指示器位置
     */
    public void updateThumbPosition() {
        // Relies on the thumb drawable's bounds, so positions are meaningful only after the bar
        // has been laid out.
        String text = percentView.getText().toString();
        float strWidth = percentView.getPaint().measureText(text);
        Rect thumbRect = seekBar.getThumb().getBounds();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) percentView.getLayoutParams();
        // A fixed label width centres that width on the thumb, and a wrap-content label uses its
        // measured text width. Example: thumb left 40, thumb width 20, offset 0 and text 30 px
        // wide give 40 + 10 - 15 = 35.
        if (lp.width > 0) {
            lp.leftMargin = thumbRect.left + thumbOffset + thumbRect.width() / 2 - (lp.width / 2);
        } else {
            lp.leftMargin = (int) (thumbRect.left + thumbOffset + thumbRect.width() / 2 - strWidth / 2);
        }
        percentView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) thumbPercentView.getLayoutParams();
        lp1.width = thumbRect.width();
        lp1.height = thumbRect.height();
        // The thumb label copies the thumb's size and is shifted by the bar's x position. Unlike
        // the plain label, it ignores thumbOffset.
        lp1.leftMargin = thumbRect.left + (int) seekBar.getX();
        lp1.topMargin = thumbRect.top;
        thumbPercentView.setLayoutParams(lp1);
    }

    /**
     * 设置百分比数值
     *
     * @param text 字符串
     */
    public void setPercentText(String text) {
        percentView.setText(text);
        thumbPercentView.setText(text);
    }

    /**
     * 获取进度条对象
     *
     * @return 进度条对象
     */
    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * 设置进度条 当前值
     *
     * @param progress 当前值
     */
    public void setProgressValue(int progress) {
        // Out-of-range values are dropped rather than clamped, e.g. 150 with max 100 leaves the
        // progress unchanged.
        if (progress < minProgress || progress > maxProgress) {
            return;
        }
        seekBar.setProgress(progress);
    }

    /**
     * 设置进度并刷新
     *
     * @param progress 当前值
     */
    public void setProgressAndRefresh(int progress) {
        setProgressValue(progress);
        // The progress is read back from the bar, so after a rejected value the labels show the
        // old progress.
        setPercentText(seekBar.getProgress() + "");
        updateThumbPosition();
        if (null != progressView) {
            // Waits for the next global layout so the new parent width and thumb bounds are used.
            // A fresh one-shot listener is added on every call.
            progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ProgressLayoutListener(SeekBarHelper.this));
        }
    }

    /**
     * 提供百分比文本控件
     *
     * @return 百分比文本控件
     */
    public TextView getPercentView() {
        return percentView;
    }

    /**
     * 构造函数
     *
     * @param rootView  布局View
     * @param maxProgress 进度条最大值
     */
    public SeekBarHelper(View rootView, int maxProgress) {
        // Set before bindViews so setMax receives it. This constructor does not compare it with
        // minProgress.
        this.maxProgress = maxProgress;
        this.rootView = rootView;
        bindViews();
        addLayoutListener();
    }

    /**
     * 设置进度条按键状态
     *
     * @param enable 状态
     */
    public void setSeekBarEnabled(boolean enable) {
        // Does nothing when no bar was bound, e.g. after a null root.
        if (seekBar == null) {
            return;
        }
        seekBar.setEnabled(enable);
    }

    /**
     * 更新进度百分比布局参数
     */
    public void updateProgressWidth() {
        // The filled width is the parent width times the progress fraction, minus the same
        // fraction of the thumb width. Example: parent 400, progress 50 of 100 and thumb 20 give
        // 200 - 10 = 190.
        int totoalW = ((RelativeLayout) progressView.getParent()).getWidth();
        float fraction = seekBar.getProgress() * 1.0f / seekBar.getMax();
        float thumbW = fraction * seekBar.getThumb().getBounds().width();
        RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        progressLp.width = (int) (totoalW * fraction) - (int) thumbW;
        progressView.setLayoutParams(progressLp);
        progressView.invalidate();
    }

    /** 进度条监听接口 */
    public interface SeekBarChangeListener {

        /**
         * 进度发生改变
         *
         * @param seekBar  进度条
         * @param progress 改变的当前值
         * @param fromUser 是否来自于用户触控(否则为程序触发变化)
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        /**
         * 触控停止追踪
         *
         * @param seekBar 进度条
         */
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
