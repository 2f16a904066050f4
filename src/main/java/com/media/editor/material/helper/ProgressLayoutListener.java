/*
 * One-shot listener added by SeekBarHelper.setProgressAndRefresh that resizes the gradient
 * progress view after the next layout pass.
 */
package com.media.editor.material.helper;

import android.view.ViewTreeObserver;

/**
 * 进度布局大小改变监听类。
 * <p>
 * 在布局完成后移除自身监听，并更新进度条宽度。使用
 * {@link ViewTreeObserver#addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener)}
 * 注册这个监听。
 *
 * @see ViewTreeObserver
 */
class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** 拥有者 */
    final SeekBarHelper owner;

    /**
     * 构造函数
     *
     * @param owner 进度条布局大小改变监听拥有者
     */
    ProgressLayoutListener(SeekBarHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before resizing, so each registration fires once. Otherwise the layout change
        // made by updateProgressWidth would trigger this listener again on the following pass.
        owner.progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.updateProgressWidth();
    }
}
