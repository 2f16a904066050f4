/*
 * Shows an animated arc while loading. startLoading builds the animator once, sets loading and
 * posts LoadingRestartRunnable. stopLoading clears loading, sets cancelled, cancels the animator
 * and resets the fraction, so onDraw then draws nothing. The fraction and reversed flag are
 * package-visible so the helper listeners and runnable in this package can reach them.
 */
package com.media.editor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: an arc that grows over one pass of loadingAnimator and shrinks over the next
 * (LoadingAnimatorListener flips reversed on each pass and restarts the animator until it is
 * cancelled).
 */
public class LoadingView extends View {
    /**
     * One pass in ms; a grow and a shrink together take 1400 ms.
     */
    private static final long PASS_DURATION = 700L;

    ValueAnimator loadingAnimator;
    boolean reversed;
    boolean cancelled;
    float animatedFraction;
    private boolean loading;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void startLoading() {
        // The animator and its two listeners are made only on the first call, so later calls never
        // add listeners twice.
        if (loadingAnimator == null) {
            loadingAnimator = ValueAnimator.ofFloat(0f, 1f);
            loadingAnimator.setDuration(PASS_DURATION);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.addUpdateListener(new LoadingAnimatorUpdateListener(this));
            loadingAnimator.addListener(new LoadingAnimatorListener(this));
        }
        // A second call while loading returns here and posts no extra restart.
        if (loading) {
            return;
        }
        loading = true;
        post(new LoadingRestartRunnable(this));
    }

    public void stopLoading() {
        loading = false;
        // Set before cancel(), which reports the cancel and end to the listeners, so the flag is
        // already set when they run.
        cancelled = true;
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        animatedFraction = 0f;
        invalidate();
    }

    /**
     * start, show, spin and startSpinning all lead to startLoading; stop, stopSpinning and
     * stopAnimation lead to stopLoading.
     */
    public void start() {
        startLoading();
    }

    public void stop() {
        stopLoading();
    }

    public void show() {
        startLoading();
    }

    public void spin() {
        startLoading();
    }

    public void startSpinning() {
        startLoading();
    }

    public void stopSpinning() {
        stopLoading();
    }

    public void stopAnimation() {
        stopLoading();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here ends the animator when the view leaves the window.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When not loading nothing is drawn, so the invalidate in stopLoading clears the arc.
        if (!loading) {
            return;
        }
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Going forward, fraction 0.25 sweeps 90° from the top. Reversed, fraction 0.25 sweeps
        // 270° from 0°, ending at the top again. The tail moves while the head stays still, so the
        // arc shrinks.
        float sweep = 360f * (reversed ? 1f - animatedFraction : animatedFraction);
        float start = -90f + (reversed ? 360f * animatedFraction : 0f);
        // At least 10° is drawn, so a short arc stays visible at the start of a forward pass and
        // the end of a reversed one.
        canvas.drawArc(bounds, start, Math.max(sweep, 10f), false, paint);
    }
}
