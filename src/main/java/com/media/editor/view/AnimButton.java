/*
 * Draws a button as a rounded rectangle centred in the view, which can be filled, stroked or both,
 * with one line of centred text, and plays a shrink-and-restore scale when it is released. Colours
 * are kept as strings and parsed on each draw, so setEnable and setTextColor only swap strings and
 * invalidate. onTouchEvent consumes every touch and, on finger up, runs the animation and then the
 * stored listener, so clicks never go through View's own click handling.
 */
package com.media.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

import com.media.editor.R;

/**
 * 带按压动画效果的按钮
 */
public class AnimButton extends View {
    /**
     * One paint serves both the shape and the text; its colour is reset from backgroundColor on
     * every draw because the text step leaves it set to textColor.
     */
    private Paint paint;
    private int cornerRadius;
    private String backgroundColor;
    //0填充,1描边,2描边并填充
    private int style;
    /**
     * Zero means use the view size; the field is filled in at the first draw and kept after that.
     */
    private int rectWidth;
    private int rectHeight;
    private int strokeWidth;
    private String text;
    private float textSize;
    private String textColor;
    /**
     * Stays 0 when the view is built without attributes, which also leaves textSize at 0, so no
     * text is drawn.
     */
    private float density;

    private Path path;
    private Rect textBounds;

    private boolean enabled = true;
    private OnClickListener clickListener;

    private ScaleAnimation pressAnimation;
    private ScaleAnimation releaseAnimation;
    private AnimationSet animationSet;

    public AnimButton(Context context) {
        super(context, null);
        initFromAttributes(context, null);
    }

    public AnimButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public AnimButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null && context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;

            // Indices are positions in the AnimButton styleable; the defaults are 5dp corners, a
            // 1dp stroke and 13dp text.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimButton);
            cornerRadius = (int) a.getDimension(2, 5.0f * density);
            backgroundColor = a.getString(0);
            style = a.getInt(4, 0);
            rectWidth = (int) a.getDimension(8, 0);
            rectHeight = (int) a.getDimension(1, 0);
            strokeWidth = (int) a.getDimension(3, 1.0f * density);
            text = a.getString(5);
            textSize = a.getDimension(7, 13.0f * density);
            textColor = a.getString(6);
            a.recycle();
        }

        paint = new Paint();
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.FILL);
                break;
            case 1:
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 2:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
            default:
                break;
        }
        // A stroke of 0 falls back to one pixel per density unit, truncated, so density 2.75 gives
        // 2.
        if (strokeWidth == 0) {
            strokeWidth = (int) density;
        }
        // Missing colours fall back to the same pair that setEnable(true) uses.
        if (backgroundColor == null || backgroundColor.isEmpty()) {
            backgroundColor = "#FA323C";
        }
        if (textColor == null || textColor.isEmpty()) {
            textColor = "#FFFFFF";
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        path = new Path();
        textBounds = new Rect();

        initAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rectWidth == 0) {
            rectWidth = AnimButton.this.getWidth();
        }
        if (rectHeight == 0) {
            rectHeight = AnimButton.this.getHeight();
        }
        if (backgroundColor != null && !backgroundColor.isEmpty()) {
            paint.setColor(Color.parseColor(backgroundColor));
        }
        path.reset();
        // Integer halves centre the shape, so a width of 200 and rectWidth of 160 give left 20 and
        // right 180.
        path.addRoundRect((this.getWidth() - rectWidth) / 2,
                (this.getHeight() - rectHeight) / 2,
                (this.getWidth() + rectWidth) / 2,
                (this.getHeight() + rectHeight) / 2,
                cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.drawPath(path, paint);

        if (text != null && !text.isEmpty() && textSize != 0) {
            paint.setTextSize(textSize);
            if (!textColor.isEmpty()) {
                paint.setColor(Color.parseColor(textColor));
            }
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // The text bounds top is negative above the baseline, so subtracting it centres the
            // glyph box: height 100, bounds height 20 and top -16 give a baseline of 56.
            canvas.drawText(text,
                    (this.getWidth() - textBounds.width()) / 2,
                    (this.getHeight() - textBounds.height()) / 2 - textBounds.top,
                    paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, even when disabled, so the whole gesture from down through up stays
        // with this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!enabled) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!enabled) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!enabled) {
                    return true;
                }
                // The animation and the click fire on any up event; nothing checks that the finger
                // is still inside the view.
                startAnimation(animationSet);
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
        // Replaces any colours from attributes or setTextColor with a fixed enabled or disabled
        // pair.
        backgroundColor = enable ? "#FA323C" : "#3A111A";
        textColor = enable ? "#FFFFFF" : "#33FFFFFF";
        invalidate();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(String color) {
        this.textColor = color;
        invalidate();
    }

    private void initAnimations() {
        if (pressAnimation == null) {
            pressAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        pressAnimation.setDuration(80);
        if (releaseAnimation == null) {
            releaseAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        releaseAnimation.setDuration(120);
        // Neither child has a start offset, so both run together from release: the 80 ms shrink
        // and the 120 ms grow combine, and the set lasts 120 ms.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(pressAnimation);
        animationSet.addAnimation(releaseAnimation);
    }
}
