/*
 * Loading spinner drawable that draws two coloured circles sliding past each other through the
 * centre, with their overlap filled in a third colour. Each draw derives progress from wall-clock
 * time over a 500 ms window, picks which circle leads from the forward flag, scales the radii
 * through grow, hold and return phases, and posts an InvalidateRunnable 20 ms later. The
 * constructor fixes radii, spacing, colours and timing from defaults, checks them with
 * sanitizeFields and builds paints and paths; start and setTiming create the ValueAnimator, whose
 * listeners are separate classes.
 */
package com.media.editor.stickerstore.giphy;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Tools;

/**
 * an animated loading spinner to display on top of gifs that are pending load
 */
public class OverlappingCirclesDrawable extends Drawable {
    /**
     * Scale bounds for the growing and shrinking circle; in the middle phase the radii are
     * multiplied by exactly these.
     */
    private static final float DEFAULT_MIN_SCALE = 0.7f;
    private static final float DEFAULT_MAX_SCALE = 1.3f;
    private static final int DEFAULT_FIRST_COLOR = 0xFF00CAFF;
    private static final int DEFAULT_SECOND_COLOR = 0xFFF7B500;
    private static final int DEFAULT_THIRD_COLOR = 0xFF6DD400;
    /**
     * Default animator duration and start delay; a zero delay makes createAnimator repeat the
     * animation forever.
     */
    private static final int DEFAULT_DURATION_MS = 500;
    private static final int DEFAULT_START_DELAY_MS = 0;
    /**
     * Fractions of progress ending the growing phase and starting the return phase; sanitizeFields
     * keeps the start in 0..0.5 and the end in 0.5..1.
     */
    private static final float DEFAULT_MORPH_START = 0.2f;
    private static final float DEFAULT_MORPH_END = 0.8f;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xB3000000;
    /**
     * Converted from dp at construction through the app context held by Tools, so that context
     * must exist before any instance is built.
     */
    private final float largeRadius = dpToPx(3f);
    private final float smallRadius = dpToPx(2f);
    ValueAnimator animator;
    /**
     * stopped makes isAnimating report false even while the animator runs; forward picks which
     * radius and paint lead in draw.
     */
    boolean stopped = false;
    boolean forward = true;
    /**
     * Start of the current 500 ms drawing window; zero means no frame has been drawn yet.
     */
    long lastFrameTimeMs = 0;
    com.badlogic.utils.UiHandler handler = new com.badlogic.utils.UiHandler();
    /**
     * First callback passed to the constructor, or null.
     */
    Runnable finishCallback;
    private float startRadius;
    private float endRadius;
    private float spacing;
    private float shrinkFactor;
    private float growFactor;
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    private int durationMs;
    private int startDelayMs;
    private float morphStart;
    private float morphEnd;
    private int backgroundColor;
    private Paint firstPaint;
    private Paint secondPaint;
    private Paint intersectionPaint;
    /**
     * Distance each circle travels across one window: spacing plus both radii.
     */
    private float totalWidth;
    private Path firstPath;
    private Path secondPath;
    private Path intersectionPath;
    /**
     * Position within the current window from 0 to 1, written by draw and reset to 0 when an
     * animator is created.
     */
    float progress;

    /**
     * @param finish_callback optional callbacks, only the first one is kept
     */
    public OverlappingCirclesDrawable(Runnable... finish_callback) {
        // A null or empty varargs array leaves finishCallback null.
        if (finish_callback != null && finish_callback.length > 0) {
            finishCallback = finish_callback[0];
        }

        startRadius = largeRadius;
        endRadius = largeRadius;
        spacing = smallRadius;
        shrinkFactor = DEFAULT_MIN_SCALE;
        growFactor = DEFAULT_MAX_SCALE;
        firstColor = DEFAULT_FIRST_COLOR;
        secondColor = DEFAULT_SECOND_COLOR;
        thirdColor = DEFAULT_THIRD_COLOR;
        durationMs = DEFAULT_DURATION_MS;
        startDelayMs = DEFAULT_START_DELAY_MS;
        morphStart = DEFAULT_MORPH_START;
        morphEnd = DEFAULT_MORPH_END;
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        sanitizeFields();

        // With the defaults this is 2dp + 3dp + 3dp = 8dp, in pixels.
        totalWidth = spacing + startRadius + endRadius;
        initPaints();
    }

    /**
     * Replaces out-of-range values with defaults: radii and duration must be positive, spacing,
     * scales and delay non-negative. Example: morphStart 0.6 becomes 0.2 and morphEnd 0.4 becomes
     * 0.8.
     */
    private void sanitizeFields() {
        startRadius = startRadius > 0 ? startRadius : largeRadius;
        endRadius = endRadius > 0 ? endRadius : largeRadius;
        spacing = spacing >= 0 ? spacing : smallRadius;
        shrinkFactor = shrinkFactor >= 0 ? shrinkFactor : DEFAULT_MIN_SCALE;
        growFactor = growFactor >= 0 ? growFactor : DEFAULT_MAX_SCALE;
        durationMs = durationMs > 0 ? durationMs : DEFAULT_DURATION_MS;
        startDelayMs = startDelayMs >= 0 ? startDelayMs : DEFAULT_START_DELAY_MS;

        if (morphStart < 0 || morphStart > 0.5f) {
            morphStart = DEFAULT_MORPH_START;
        }

        if (morphEnd < 0.5f || morphEnd > 1) {
            morphEnd = DEFAULT_MORPH_END;
        }
    }

    /**
     * Resets progress and drops any existing animator before building a fresh 0..1 one. With a
     * start delay it plays once with easing; without one it repeats without end at constant speed.
     */
    private void createAnimator() {
        progress = 0;
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        if (startDelayMs > 0) {
            animator.setStartDelay(startDelayMs);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            //animate infinitely
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
        }

        // Both the update listener and the lifecycle listener hold this drawable.
        animator.addUpdateListener(new DrawableUpdateListener(this));
        animator.addListener(new LoopAnimatorListener(this));
    }

    /**
     * Three anti-aliased paints for the two circles and their overlap, plus paths that draw resets
     * and reuses each frame.
     */
    private void initPaints() {
        firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        intersectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        firstPaint.setColor(firstColor);
        secondPaint.setColor(secondColor);
        intersectionPaint.setColor(thirdColor);

        firstPath = new Path();
        secondPath = new Path();
        intersectionPath = new Path();
    }

    /**
     * (re)starts the animation, creating the animator first if needed
     */
    public void start() {
        // Creates the animator on first use, cancels a running one, then restarts it with stopped
        // cleared and forward set to false.
        if (animator == null)
            createAnimator();

        if (animator.isRunning()) {
            animator.cancel();
        }
        stopped = false;
        forward = false;
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Cancels and discards the animator; the next start builds a new one.
     */
    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        long currTimeMs = System.currentTimeMillis();

        // The first frame only records the time and keeps progress as it was; a frame more than
        // 500 ms past the window start opens a new window with progress 1; otherwise progress is
        // elapsed time over 500 ms, clamped to 0..1. Example: 250 ms after the window start gives
        // 0.5.
        if (lastFrameTimeMs == 0)
            lastFrameTimeMs = currTimeMs;
        else if (currTimeMs > lastFrameTimeMs + 500L) {
            lastFrameTimeMs = currTimeMs;
            progress = 1;
        } else {
            progress = (currTimeMs - lastFrameTimeMs) / 500f;

            if (progress > 1f)
                progress = 1f;
            else if (progress < 0f)
                progress = 0f;
        }

        // Posted on the UI handler each time draw runs, 20 ms later; the timing above does not
        // depend on the animator.
        handler.postDelayed(new InvalidateRunnable(this), 20);

        float y;
        y = getBounds().height() / 2f;

        float r1, r2;
        Paint p1, p2;

        // forward true makes the first paint draw the start-radius circle moving right; otherwise
        // the roles swap. start sets forward to false.
        if (forward) {
            r1 = startRadius;
            r2 = endRadius;
            p1 = firstPaint;
            p2 = secondPaint;
        } else {
            r2 = startRadius;
            r1 = endRadius;
            p1 = secondPaint;
            p2 = firstPaint;
        }

        float x1, x2;
        // At progress 0 the circles sit half of totalWidth left and right of centre; at 1 they
        // have swapped sides. Example: width 100, totalWidth 20, progress 0.5 puts both at x 50.
        x1 = getBounds().width() / 2f - totalWidth / 2f + totalWidth * progress;
        x2 = getBounds().width() / 2f + totalWidth / 2f - totalWidth * progress;

        float radius1, radius2;

        // Example with the defaults: progress 0.1 gives factor 0.5, so radius1 is r1 * 1.15 and
        // radius2 is r2 * 0.85; at progress 0.9 the factor is (0.9 - 1) / (0.8 - 1) = 0.5, giving
        // the same sizes on the way back.
        if (progress <= morphStart) {
            //morph start
            float factor = 1f / morphStart * progress;
            radius1 = r1 * (1 + (growFactor - 1) * factor);
            radius2 = r2 * (1 + (shrinkFactor - 1) * factor);
        } else if (progress >= morphEnd) {
            //morph end
            float factor = (progress - 1) / (morphEnd - 1);
            radius1 = r1 * (1 + (growFactor - 1) * factor);
            radius2 = r2 * (1 + (shrinkFactor - 1) * factor);
        } else {
            radius1 = r1 * growFactor;
            radius2 = r2 * shrinkFactor;
        }

        firstPath.reset();
        firstPath.addCircle(x1, y, radius1, Path.Direction.CW);

        secondPath.reset();
        secondPath.addCircle(x2, y, radius2, Path.Direction.CW);

        // The overlap is recomputed each frame from both circle paths and painted last, so it
        // covers both circles where they meet.
        intersectionPath.op(firstPath, secondPath, Path.Op.INTERSECT);

        canvas.drawPath(firstPath, p1);
        canvas.drawPath(secondPath, p2);
        canvas.drawPath(intersectionPath, intersectionPaint);
    }

    /**
     * Converts density-independent pixels to pixels through Tools with the application context.
     */
    private float dpToPx(float dp) {
        return Tools.dp2px(Tools.getAppContext(), dp);
    }

    @Override
    public void setAlpha(int alpha) {
        //unused
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        //unused
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Sanitizes the new timing and builds a fresh animator in place of the old one without
     * starting it, so start must be called afterwards.
     */
    public void setTiming(int durationMs, int startDelayMs) {
        this.durationMs = durationMs;
        this.startDelayMs = startDelayMs;
        sanitizeFields();
        createAnimator();
    }

    /**
     * True only while an animator exists, stopped is false and that animator is running.
     */
    public boolean isAnimating() {
        return animator != null && !stopped && animator.isRunning();
    }
}
