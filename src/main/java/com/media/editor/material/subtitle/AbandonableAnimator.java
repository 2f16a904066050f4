/*
 * A ValueAnimator with a public abandoned flag that callbacks can check. create and ofInt each
 * build one and set its float or int keyframes in one call.
 */
package com.media.editor.material.subtitle;

import android.animation.ValueAnimator;

/**
 * 可作废的数值动画：新动画替换旧动画时把旧的标为 abandoned，旧动画的回调据此不再改动界面
 */
public class AbandonableAnimator extends ValueAnimator {
    /**
     * Set from outside. Nothing in this class reads it.
     */
    public boolean abandoned;

    public static AbandonableAnimator create(float... values) {
        AbandonableAnimator animator = new AbandonableAnimator();
        animator.setFloatValues(values);
        return animator;
    }

    public static AbandonableAnimator ofInt(int... values) {
        AbandonableAnimator animator = new AbandonableAnimator();
        animator.setIntValues(values);
        return animator;
    }
}
