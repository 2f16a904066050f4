package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Guide overlay of the editor screen. EditFragment holds a field of this type.
 */
public class EditGuideView extends FrameLayout {

    public EditGuideView(Context context) {
        super(context);
    }

    public EditGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
