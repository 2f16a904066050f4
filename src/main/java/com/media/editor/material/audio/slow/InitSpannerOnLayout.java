package com.media.editor.material.audio.slow;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

/**
 * 第一次布局完成时初始化滑块位置，只执行一次。
 * Initializes slider positions on the first layout pass only.
 */
class InitSpannerOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 是否已执行过初始化。
     * Whether initialization has already been performed.
     */
    boolean done;

    final SlowIntoControl slowIntoControl;

    /**
     * 包级构造方法，由SlowIntoControl内部使用。
     * Package-level constructor, used internally by SlowIntoControl.
     *
     * @param slowIntoControl 宿主的SlowIntoControl实例
     */
    InitSpannerOnLayout(SlowIntoControl slowIntoControl) {
        this.slowIntoControl = slowIntoControl;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        // The flag guards against a callback arriving again before the removal below takes effect.
        if (!done) {
            done = true;
            // Runs after layout so initSpannerData sees the contentWidth that applyContentWidth
            // assigns after registering this listener.
            slowIntoControl.initSpannerData();
            // Removed from the right spanner's observer, the same one layoutRightSpanner
            // registered it on.
            Tools.removeOnGlobalLayoutListener(slowIntoControl.rightSpanner.getViewTreeObserver(), this);
        }
    }
}
