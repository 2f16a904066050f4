package com.media.editor.video.template.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.media.editor.video.template.photoview.gestures.FroyoGestureDetector;
import com.media.editor.video.template.photoview.gestures.OnGestureListener;

/**
 * Lets the user move and pinch-zoom the picture of an ImageView. The picture is first fitted
 * inside the view (base matrix); drags and scales are kept in a second matrix applied after it,
 * and the view shows the product. Pinch zoom stays between the minimum and maximum scale of that
 * second matrix; the calls of the screens themselves are not bounded.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnFinishListener {
        /** A touch gesture on the picture has ended. */
        void onFinish();
    }

    private final ImageView imageView;
    private final FroyoGestureDetector detector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private float minScale = 1.0f;
    private float maxScale = 3.0f;
    private OnFinishListener onFinishListener;

    /**
     * touchView receives the touches; with null the picture's own view does.
     */
    public PhotoViewAttacher(ImageView imageView, View touchView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        detector = new FroyoGestureDetector(imageView.getContext());
        detector.setOnGestureListener(new GestureHandler());
        (touchView != null ? touchView : imageView).setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        updateBaseMatrix();
    }

    public void setMinimumScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    /** Puts the picture's top-left corner at x, y of the view. */
    public void onDrag(float x, float y) {
        RectF shown = getDisplayRect();
        dragBy(x - shown.left, y - shown.top);
    }

    /** Sets the scale against the fitted picture (1: fitted), around focusX, focusY. */
    public void onScale(float scale, float focusX, float focusY) {
        float current = getScale();
        if (current != 0) {
            scaleBy(scale / current, focusX, focusY);
        }
    }

    /** Scales the shown picture to the total scale `scale` (image pixels to view pixels). */
    public void setScaleFinal(float scale, float focusX, float focusY) {
        float current = getValue(getDrawMatrix(), Matrix.MSCALE_X);
        if (current != 0) {
            scaleBy(scale / current, focusX, focusY);
        }
    }

    /** Places the picture at offset x, y from where the fitted picture stands. */
    public void setDragFinal(float x, float y) {
        suppMatrix.getValues(values);
        dragBy(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
    }

    public float getScale() {
        return getValue(suppMatrix, Matrix.MSCALE_X);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && onFinishListener != null) {
            onFinishListener.onFinish();
        }
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Where the picture stands in the view; the view's corner when it has none. */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        RectF rect = new RectF();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private void dragBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void scaleBy(float scaleFactor, float focusX, float focusY) {
        suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        applyMatrix();
    }

    private float getValue(Matrix matrix, int which) {
        matrix.getValues(values);
        return values[which];
    }

    private void applyMatrix() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    /** Fits the drawable inside the view, centred. */
    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Touch gestures: pinch zoom is bounded by the minimum and maximum scale. */
    private class GestureHandler implements OnGestureListener {
        @Override
        public void onDrag(float dx, float dy) {
            dragBy(dx, dy);
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            float next = getScale() * scaleFactor;
            if ((next <= maxScale || scaleFactor < 1f) && (next >= minScale || scaleFactor > 1f)) {
                scaleBy(scaleFactor, focusX, focusY);
            }
        }
    }
}
