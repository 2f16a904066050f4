/*
 * Guide helper fixed to GUIDE_CLICK_MATERIAL_EDIT that centers the main view horizontally at a
 * given top offset in a RelativeLayout root, with pass-through enabled.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GuideHelperCentered extends GuideHelperBase {
    private int topOffset;

    public GuideHelperCentered(Context context, ViewGroup layoutRoot, String name, int topOffset) {
        super.setup(context, layoutRoot, name, TypeEnum.GUIDE_CLICK_MATERIAL_EDIT);
        this.topOffset = topOffset;
        passThrough = true;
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

            // Edits the params object the view already holds. The change takes effect on the
            // layout pass that follows addView in rebuildViews.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = topOffset;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
