/*
 * Android image view with the three standard view constructors, each passing its arguments
 * straight to AppCompatImageView; it adds no state or drawing of its own.
 */
package com.media.editor.Course;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Base of the course and template image views.
 */
public class MWImage extends AppCompatImageView {
    public MWImage(Context context) {
        super(context);
    }

    public MWImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
