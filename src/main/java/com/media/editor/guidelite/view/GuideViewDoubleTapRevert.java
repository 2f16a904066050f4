/*
 * A guide bubble that reuses GuideViewLite's setup with the reverse double-tap layout.
 */
package com.media.editor.guidelite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.R;

public class GuideViewDoubleTapRevert extends GuideViewLite {

    public GuideViewDoubleTapRevert(Context context) {
        this(context, null);
    }

    public GuideViewDoubleTapRevert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideViewDoubleTapRevert(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideViewDoubleTapRevert(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View inflateLayout() {
        return RelativeLayout.inflate(context, R.layout.view_guide_tip_double_tap_revert, this);
    }
}
