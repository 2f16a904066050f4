/*
 * A horizontal scroll view that adds no behaviour beyond its four pass-through constructors and a
 * private helper that removes all child views.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalNoReuseView extends HorizontalScrollView {
    public HorizontalNoReuseView(Context context) {
        super(context);
    }

    public HorizontalNoReuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalNoReuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalNoReuseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Delegates to removeAllViews, which drops every child; because it is private, only code in
     * this class can call it.
     */
    private void clearViews() {
        removeAllViews();
    }
}
