/*
 * Toggles a cell's show type on double tap: cut becomes fit, and any other value becomes cut. It
 * then refreshes the cell preview, and the other callbacks keep their default behavior.
 */
package com.media.editor.JointImage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.utils.Logger2;

class JointImageUnitDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final JointImageUnitMiddleFL unitLayout;

    JointImageUnitDoubleTapListener(JointImageUnitMiddleFL unitLayout) {
        this.unitLayout = unitLayout;
    }

    @Override
    public boolean onDoubleTap(MotionEvent evt) {
        Logger2.i("210304p-JointImageUnitMiddleFL-onDoubleTap-双击事件01");
        if (unitLayout.outline.showType == JointImageHelper.ShowType.cut) {
            unitLayout.outline.showType = JointImageHelper.ShowType.fit;
        } else {
            unitLayout.outline.showType = JointImageHelper.ShowType.cut;
        }
        unitLayout.refreshPreview();
        // The super call returns the SimpleOnGestureListener default of false.
        return super.onDoubleTap(evt);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }
}
