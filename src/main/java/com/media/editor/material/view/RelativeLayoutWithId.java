package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that carries the pager position of its page as text (set by VideoPagerAdapter,
 * read by ScalePageTransformer).
 */
public class RelativeLayoutWithId extends RelativeLayout {
    public String id = "";

    public RelativeLayoutWithId(Context context) {
        super(context);
    }

    public RelativeLayoutWithId(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutWithId(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
