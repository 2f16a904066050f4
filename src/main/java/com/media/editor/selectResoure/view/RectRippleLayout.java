/*
 * Reveals the layout and its children from the top down by clipping every draw to a rectangle
 * whose height is the progress fraction of the view's height. showRipple and hideRipple animate
 * progress from 0 to 1 or from 1 to 0 over 300 ms. Each frame passes through RippleUpdateListener
 * to setProgress, which requests a redraw, and draw() rebuilds the clip path from the new value.
 * RippleAnimatorListener forwards start, end, cancel and repeat events to the callback given to
 * setRippleAnimListener.
 */
package com.media.editor.selectResoure.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class RectRippleLayout extends RelativeLayout {

    private final String tag = RectRippleLayout.class.getSimpleName();
    private Path path;


    /**
     * Starts at 1, so the content is fully shown until an animation runs.
     */
    private float progress = 1.0f;
    private float lastProgress;
    private int viewWidth, viewHeight;
    private ValueAnimator animator;
    RippleAnimCallback rippleAnimListener;

    public RectRippleLayout(Context context) {
        super(context);
        init();
    }

    public RectRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ViewGroup without a background can be drawn through dispatchDraw without calling
        // draw(), which would skip the clip. A transparent background keeps draw() in the path.
        if (getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    private void updatePath() {
        // The path is rebuilt only when progress or the view size changes.
        if (progress == lastProgress && viewWidth == getWidth() && viewHeight == getHeight()) return;
        this.lastProgress = progress;
        viewWidth = getWidth();
        viewHeight = getHeight();

        path.reset();
        // For a 200 px tall view at progress 0.5 the rectangle spans the full width and 0 to 100
        // px in height, so only the top half shows.
        path.addRect(0, 0,
                viewWidth, viewHeight * progress,
                Path.Direction.CW);

    }

    public void showRipple() {
        animateRipple(true, 0.0f, 1.0f);
    }

    public void hideRipple() {
        animateRipple(false, 1.0f, 0.0f);
    }

    private void animateRipple(final boolean show, float startValue, float endValue) {
        // Cancelling the running animator notifies its listener first. A hide started in the
        // middle of a show therefore reports the show's cancel and end before the hide's start.
        if (animator != null)
            animator.cancel();

        animator = ValueAnimator.ofFloat(startValue, endValue).setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new RippleUpdateListener(this, startValue, endValue));
        animator.addListener(new RippleAnimatorListener(this, show));

        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw() instead of onDraw covers the background and children alike, and
        // restoreToCount removes the clip afterwards.
        int save = canvas.save();

        updatePath();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * The 0.5 rounds to the nearest pixel: a density of 2.75 and 10 dp give 27.5 + 0.5, truncated
     * to 28 px.
     */
    private int dpToPx(float dp) {
        int pixels = (int) (getContext().getResources().getDisplayMetrics().density
                * dp + 0.5f);
        return pixels;
    }

    public void setRippleAnimListener(RippleAnimCallback listener) {
        this.rippleAnimListener = listener;
    }

    public interface RippleAnimCallback {
        void onShowEnd(Animator animation);

        void onShowCancel(Animator animation);

        void onHideEnd(Animator animation);

        void onHideStart(Animator animation);

        void onHideCancel(Animator animation);

        void onShowRepeat(Animator animation);

        void onHideRepeat(Animator animation);

        void onShowStart(Animator animation);


    }

    /**
     * Empty implementations, so a listener overrides only the events it needs.
     */
    public abstract static class RippleAnimatorAdapter implements RippleAnimCallback {

        @Override
        public void onShowEnd(Animator animation) {

        }

        @Override
        public void onShowCancel(Animator animation) {

        }

        @Override
        public void onHideEnd(Animator animation) {

        }

        @Override
        public void onHideStart(Animator animation) {

        }

        @Override
        public void onHideCancel(Animator animation) {

        }

        @Override
        public void onShowRepeat(Animator animation) {

        }

        @Override
        public void onHideRepeat(Animator animation) {

        }

        @Override
        public void onShowStart(Animator animation) {
        }
    }

}
