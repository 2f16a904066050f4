package com.media.editor.JointImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * One collage cell as laid out by the parent: its padding is the gap, its only child the picture
 * (JointImageUnitMiddleFL). outLineRect is the cell of the current layout.
 */
@SuppressLint("ViewConstructor")
public class JointImageUnitOutFL extends FrameLayout {
    final JointImageHelper helper;
    final JointImageParentFL parentLayout;
    final int id;
    Cell outLineRect;
    Bitmap bitmap;
    JointImageUnitMiddleFL middleFL;
    JointImageParentFL.DragHandleDirection edgeDirection;
    boolean frameShown = true;
    private float pinchDistance;
    private float pinchScale;

    public JointImageUnitOutFL(Context context, JointImageHelper helper, JointImageParentFL parentLayout, Bitmap bitmap, int index, Cell cell) {
        super(context);
        this.helper = helper;
        this.parentLayout = parentLayout;
        this.id = index;
        this.outLineRect = cell;
        setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        middleFL = new JointImageUnitMiddleFL(context, this, cell);
        addView(middleFL, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        middleFL.setImage(bitmap);
    }

    /**
     * Takes the cell of a newly chosen layout; selection and show type stay with the picture.
     */
    public void setOriginalLayout(Cell cell) {
        if (cell == null || cell == outLineRect) {
            return;
        }
        cell.selected = outLineRect.selected;
        cell.showType = outLineRect.showType;
        outLineRect = cell;
        middleFL.outline = cell;
        middleFL.refreshPreview();
    }

    public void showFrame() {
        frameShown = true;
        middleFL.invalidate();
    }

    public void hideFrame() {
        frameShown = false;
        middleFL.invalidate();
    }

    public void rotate() {
        transform(90, 1, 1);
    }

    /** Mirrors the picture left to right. */
    public void mirror() {
        transform(0, -1, 1);
    }

    /** Flips the picture top to bottom. */
    public void flip() {
        transform(0, 1, -1);
    }

    private void transform(int degrees, float scaleX, float scaleY) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scaleX, scaleY);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Pinch on the selected cell scales its picture; any second pointer marks the gesture as
     * multi-pointer, so it does not count as a tap.
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                middleFL.multiPointer = false;
                pinchDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                middleFL.multiPointer = true;
                if (ev.getPointerCount() == 2) {
                    pinchDistance = spacing(ev);
                    pinchScale = middleFL.getUserScale();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() >= 2 && pinchDistance > 0) {
                    middleFL.scaleBy(pinchScale * spacing(ev) / pinchDistance);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinchDistance = 0;
                break;
            default:
                break;
        }
    }

    private static float spacing(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The collage background color, or null while it is a gradient. */
    public Integer getDrawBackColor() {
        return helper.rootFrame.getDrawBackColor();
    }

    /** The collage background alone, and the root's screen position in location. */
    public Bitmap getBitmapAt(int[] location) {
        return helper.rootFrame.captureBitmap(location);
    }
}
