/*
 * A relative layout that is also its own click listener. Every constructor calls a shared init
 * hook, and both init and onClick are empty.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PixelationRLayout extends RelativeLayout implements View.OnClickListener {

    public PixelationRLayout(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public PixelationRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public PixelationRLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from all three constructors after the superclass constructor, so setup placed here
     * applies whether the view is created in code or inflated from XML.
     */
    private void init(Context context) {

    }

    @Override
    public void onClick(View view) {

    }
}
