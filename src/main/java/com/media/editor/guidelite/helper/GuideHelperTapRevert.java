/*
 * Guide helper fixed to GUIDE_CLIP_TAP_REVERT that centers the main view horizontally at a given
 * top offset, with pass-through enabled.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GuideHelperTapRevert extends GuideHelperBase {
    private int topOffset;

    public GuideHelperTapRevert(Context context, ViewGroup layoutRoot, String name, int topOffset) {
        super.setup(context, layoutRoot, name, TypeEnum.GUIDE_CLIP_TAP_REVERT);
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

            // Edits the view's existing params in place. They apply on the layout pass that
            // follows the addView call in rebuildViews.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = topOffset;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
