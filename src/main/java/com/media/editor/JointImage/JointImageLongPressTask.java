/*
 * A delayed task that starts a long-press drag of a collage cell when it fires. It proceeds only
 * if it was not cancelled, the finger is still down, the parent counts at most one pointer and the
 * touch has not moved past slop. It then records the cell's background, snapshots the cell into a
 * bitmap and hands that bitmap to the parent's beginSwap.
 */
package com.media.editor.JointImage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.badlogic.utils.Logger2;
import com.media.editor.material.audio.record.CancelableTask;

class JointImageLongPressTask extends CancelableTask {
    final JointImageUnitMiddleFL unitLayout;

    JointImageLongPressTask(JointImageUnitMiddleFL unitLayout) {
        this.unitLayout = unitLayout;
    }

    @Override
    public void run() {
        Logger2.i("210304p-JointImageUnitMiddleFL-longPressRun-abandon->" + cancelled + "-touchMark->" + unitLayout.touchMark + "-pointerCount_parent_last->" + unitLayout.parentPointerCount + "-move_slop_last->" + unitLayout.moveSlop);
        if (!cancelled && unitLayout.touchMark && unitLayout.parentPointerCount <= 1 && !unitLayout.moveSlop) {
            // downX set to -1000 is the sentinel the touch listener checks to re-base its drag
            // start on the next move.
            unitLayout.downX = -1000;
            unitLayout.dragging = true;
            unitLayout.longPressArmed = true;
            Integer colorInt = this.unitLayout.unitOut.getDrawBackColor();
            if (colorInt == null) {
                int[] parentLocation = new int[2];
                unitLayout.backgroundBitmap = unitLayout.unitOut.getBitmapAt(parentLocation);

                // parentLocation is passed empty to getBitmapAt, and the offset treats it as the
                // parent's screen position. For example, the cell at (150, 400) and the parent at
                // (100, 300) give parentRect (50, 100, 50 + width, 100 + height).
                int[] location_layout = new int[2];
                this.unitLayout.getLocationOnScreen(location_layout);
                int offsetX = (location_layout[0] - parentLocation[0]);
                int offsetY = (location_layout[1] - parentLocation[1]);
                unitLayout.parentRect = new Rect(offsetX, offsetY, offsetX + unitLayout.getWidth(), offsetY + this.unitLayout.getHeight());
                unitLayout.localRect = new Rect(0, 0, unitLayout.getWidth(), this.unitLayout.getHeight());
            } else {
                unitLayout.backgroundBitmap = null;
                unitLayout.backgroundColor = colorInt;
            }

            Bitmap bitmap = Bitmap.createBitmap(this.unitLayout.getWidth(), this.unitLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // drawingSnapshot is true only during this dispatchDraw, so drawing code can tell the
            // snapshot pass apart from normal drawing. Bitmap.createBitmap above throws if the
            // width or height is zero.
            unitLayout.drawingSnapshot = true;
            unitLayout.dispatchDraw(canvas);
            unitLayout.drawingSnapshot = false;
            unitLayout.swapUnit = unitLayout;
            unitLayout.swapBitmap = bitmap;
            unitLayout.parentLayout.beginSwap(unitLayout, bitmap);
        }
    }
}
