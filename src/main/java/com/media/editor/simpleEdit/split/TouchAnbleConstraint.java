/*
 * ConstraintLayout whose touch handling can be switched off: with touchAble false,
 * dispatchTouchEvent returns false, so neither it nor its children see events. Enabled by default.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchAnbleConstraint extends ConstraintLayout {
    private boolean touchAble = true;
    public TouchAnbleConstraint(Context context) {
        super(context);
    }

    public TouchAnbleConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAnbleConstraint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchAble) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Returning false for ACTION_DOWN tells the parent the gesture is unhandled, so its
            // later events are not delivered here.
            return false;
        }
    }

    public void setTouchAnble(boolean touchAble) {
        this.touchAble = touchAble;
    }
}
