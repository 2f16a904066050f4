/*
 * Guide helper that sets only a fixed left margin on the main view inside a RelativeLayout root.
 * Pass-through stays false, so the view is clickable.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GuideHelperLeftOffset extends GuideHelperBase {
    private int leftOffset;
    private int rightOffset;

    public GuideHelperLeftOffset(Context context, ViewGroup layoutRoot, String name, TypeEnum type, int leftOffset) {
        super.setup(context, layoutRoot, name, type);
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    @Override
    protected void adjustLayout() {
        super.adjustLayout();
        if (null == layoutRoot || null == context) {
            return;
        }

        if (null == mainGuideView) {
            return;
        }

        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainGuideView.getLayoutParams();
            if (null == layoutParams) {
                return;
            }
            // The margin is relative to the root's left edge. No alignment rule is added, so the
            // rest of the placement comes from the params the view already has.
            layoutParams.leftMargin = leftOffset;
            mainGuideView.setLayoutParams(layoutParams);
            mainGuideView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
