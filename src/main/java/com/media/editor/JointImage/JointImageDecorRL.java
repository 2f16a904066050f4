/*
 * A RelativeLayout that watches every touch it dispatches. On a finger lift or a cancel, it asks
 * the helper given through setData to dismiss its hint, then passes the event on unchanged.
 */
package com.media.editor.JointImage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class JointImageDecorRL extends RelativeLayout {
    JointImageHelper helper;

    public JointImageDecorRL(@NonNull Context context) {
        super(context);
        init(context);
    }

    public JointImageDecorRL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    protected void init(Context context) {

    }

    /**
     * Until this is called, helper is null and touches dismiss nothing.
     */
    protected void setData(JointImageHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (helper != null) {
                helper.dismissHint();
            }
        }
        // The result of normal dispatch is returned, so children still receive and consume the
        // touch.
        return super.dispatchTouchEvent(event);
    }
}
