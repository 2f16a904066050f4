package com.media.editor.JointImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The picture inside one collage cell. The image view is placed by imageParams: in cut mode the
 * picture covers the cell, in fit mode it lies inside it; a pan offset and a pinch scale move it
 * from there. The touch listener pans it, a long press starts a swap, a double tap switches the
 * mode. Corners are rounded by cornerRatio.
 */
@SuppressLint("ViewConstructor")
public class JointImageUnitMiddleFL extends FrameLayout {
    final JointImageHelper helper;
    final JointImageParentFL parentLayout;
    final JointImageUnitOutFL unitOut;
    Cell outline;
    final ImageView imageView;
    final FrameLayout.LayoutParams imageParams;
    final GestureDetector gestureDetector;
    final int touchSlop;

    boolean selected;
    boolean touchMark;
    boolean moveSlop;
    boolean dragging;
    boolean longPressArmed;
    boolean longPressActive;
    boolean multiPointer;
    boolean ignoreMove;
    boolean moveArmed;
    boolean dragStarted;
    boolean drawingSnapshot;
    int parentPointerCount;
    float downX;
    float downY;
    float prevX;
    float prevY;
    JointImageLongPressTask longPressTask;
    JointImageUnitMiddleFL swapUnit;
    Bitmap swapBitmap;
    Bitmap backgroundBitmap;
    int backgroundColor;
    Rect parentRect;
    Rect localRect;

    private Bitmap bitmap;
    private float offsetX;
    private float offsetY;
    private float userScale = 1f;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private final Paint framePaint = new Paint();

    JointImageUnitMiddleFL(Context context, JointImageUnitOutFL unitOut, Cell outline) {
        super(context);
        this.unitOut = unitOut;
        this.helper = unitOut.helper;
        this.parentLayout = unitOut.parentLayout;
        this.outline = outline;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageParams = new FrameLayout.LayoutParams(0, 0);
        addView(imageView, imageParams);
        gestureDetector = new GestureDetector(context, new JointImageUnitGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new JointImageUnitDoubleTapListener(this));
        setOnTouchListener(new JointImageUnitTouchListener(this));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(JointImageHelper.DP_2);
        setWillNotDraw(false);
    }

    void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        refreshPreview();
    }

    /**
     * Places the picture again for the cell's show type, dropping pan and pinch.
     */
    void refreshPreview() {
        offsetX = 0;
        offsetY = 0;
        userScale = 1f;
        applyImageParams();
    }

    void scaleBy(float scale) {
        userScale = Math.max(1f, Math.min(5f, scale));
        applyImageParams();
    }

    float getUserScale() {
        return userScale;
    }

    static void moveByDelta(JointImageUnitMiddleFL layout, float dx, float dy) {
        layout.offsetX += dx;
        layout.offsetY += dy;
        layout.applyImageParams();
    }

    void prepareLongPress() {
        if (longPressTask != null) {
            parentLayout.cancelTask(longPressTask);
        }
        longPressArmed = false;
        longPressActive = false;
        parentPointerCount = parentLayout.pointerCount;
        longPressTask = new JointImageLongPressTask(this);
    }

    private void applyImageParams() {
        if (fitImage(getWidth(), getHeight())) {
            imageView.setLayoutParams(imageParams);
        }
    }

    /** Sizes and places the picture in imageParams for a cell of the given size. */
    private boolean fitImage(int width, int height) {
        if (bitmap == null || width == 0 || height == 0) {
            return false;
        }
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        float scale = outline.showType == JointImageHelper.ShowType.cut ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        scale *= userScale;
        int imageWidth = Math.round(bitmap.getWidth() * scale);
        int imageHeight = Math.round(bitmap.getHeight() * scale);
        // The picture may move only as far as it still covers the cell, or, when it is smaller
        // than the cell, only as far as it stays inside it.
        float rangeX = Math.abs(imageWidth - width) / 2f;
        float rangeY = Math.abs(imageHeight - height) / 2f;
        offsetX = Math.max(-rangeX, Math.min(rangeX, offsetX));
        offsetY = Math.max(-rangeY, Math.min(rangeY, offsetY));
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
        imageParams.leftMargin = Math.round((width - imageWidth) / 2f + offsetX);
        imageParams.topMargin = Math.round((height - imageHeight) / 2f + offsetY);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fitted within the same pass, so the collage saved at output size draws the picture at that size.
        fitImage(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        parentPointerCount = parentLayout.pointerCount;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int save = canvas.save();
        float radius = JointImageHelper.cornerRatio * Math.min(width, height) / 2f;
        if (radius > 0) {
            clipPath.reset();
            clipRect.set(0, 0, width, height);
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        // A swap snapshot carries the collage background behind the picture.
        if (drawingSnapshot) {
            if (backgroundBitmap != null && parentRect != null && localRect != null) {
                canvas.drawBitmap(backgroundBitmap, parentRect, localRect, null);
            } else {
                canvas.drawColor(backgroundColor);
            }
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (selected && unitOut.frameShown && !drawingSnapshot) {
            float half = framePaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, width - half, height - half, framePaint);
        }
    }
}
