/*
 * Guide helper fixed to GUIDE_CLIP_CHANGE_POS that centers the main view horizontally at a top
 * offset. Pass-through is left false, so rebuildViews makes the view clickable.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.util.ScreenUtils;

public class GuideHelperClipPos extends GuideHelperBase {
    private int topOffset;

    public GuideHelperClipPos(Context context, ViewGroup layoutRoot, String name, int topOffset) {
        super.setup(context, layoutRoot, name, TypeEnum.GUIDE_CLIP_CHANGE_POS);
        this.topOffset = topOffset;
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

            int guideHeight = ScreenUtils.dp2pxApp(38.0F);
            // Keeps the 38dp guide inside the root. When less room than that remains below
            // topOffset, the offset moves up to the root height minus 38dp, and it is clamped at 0
            // when the root is shorter or not yet measured. For example, root 1000px, 38dp = 114px
            // and topOffset 950 give 886.
            if (layoutRoot.getMeasuredHeight() - topOffset < guideHeight) {
                topOffset = layoutRoot.getMeasuredHeight() - guideHeight;
                if (topOffset < 0) {
                    topOffset = 0;
                }
            }
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = topOffset;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
