/*
 * ConstraintLayout that logs each measure pass before measuring normally. The log gives the width
 * and height sizes from the specs and whether the height mode is EXACTLY. Layout behaviour is
 * unchanged.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.badlogic.utils.Logger2;

public class MConstraintLayout  extends ConstraintLayout {
    public MConstraintLayout(Context context) {
        super(context);
    }

    public MConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The log runs before super.onMeasure, so it shows the specs passed down by the parent,
        // not the size this layout ends up with.
        Logger2.i( "210318m-MConstraintLayout-onMeasure-widthMeasureSpec->"+MeasureSpec.getSize(widthMeasureSpec)+
                "-heightMeasureSpec->"+MeasureSpec.getSize(heightMeasureSpec)+
                "-MeasureSpec.getMode(heightMeasureSpec)->"+(MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
