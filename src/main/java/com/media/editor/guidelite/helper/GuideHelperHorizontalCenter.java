/*
 * Guide helper that only adds a horizontal-centering rule to the main view's RelativeLayout
 * params. Pass-through stays false, so the view is clickable.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GuideHelperHorizontalCenter extends GuideHelperBase {
    public GuideHelperHorizontalCenter(Context context, ViewGroup layoutRoot, String name, TypeEnum type) {
        super.setup(context, layoutRoot, name, type);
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
            // No margin is set, so the vertical position stays at whatever the RelativeLayout
            // params already specify.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
