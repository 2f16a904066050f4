package com.media.editor.JointImage.color;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of color kinds (pure, gradient, dropper) of the collage color panel.
 */
public class JIColorKindLayout extends LinearLayout {
    public JIColorKindLayout(Context context) {
        super(context);
    }

    public JIColorKindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
