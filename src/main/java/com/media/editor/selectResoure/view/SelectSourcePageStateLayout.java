package com.media.editor.selectResoure.view;

import android.content.Context;
import android.util.AttributeSet;

import com.media.editor.commonui.PageStateLayout;

/**
 * Page state of the decoration and effect material lists: loading (which can be cancelled by a tap), empty, error or the list.
 */
public class SelectSourcePageStateLayout extends PageStateLayout {

    public SelectSourcePageStateLayout(Context context) {
        super(context);
    }

    public SelectSourcePageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectSourcePageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
