/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to PageStateLayout,
 * so all page-state handling comes from that class.
 */
package com.media.editor.selectResoure.view;

import android.content.Context;
import android.util.AttributeSet;

import com.media.editor.commonui.PageStateLayout;

/**
 * Root page of the media picker (layout_fragment_select); it shows the picker's content.
 */
public class SelectResPageStateLayout extends PageStateLayout {

    public SelectResPageStateLayout(Context context) {
        super(context);
    }

    public SelectResPageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectResPageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
