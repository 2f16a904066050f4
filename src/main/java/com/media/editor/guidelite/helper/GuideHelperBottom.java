/*
 * Guide helper that centers the main view horizontally at the bottom of a RelativeLayout root,
 * raised by a bottom offset minus a 40dp allowance, with pass-through enabled.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.util.ScreenUtils;

// 适用于_聚焦_于底部的guide
public class GuideHelperBottom extends GuideHelperBase {
    private int bottomOffset;

    public GuideHelperBottom(Context context, ViewGroup layoutRoot, String name, TypeEnum type, int bottomOffset) {
        super.setup(context, layoutRoot, name, type);
        this.bottomOffset = bottomOffset;
        passThrough = true;
    }

    public void setBottomOffset(int offset) {
        bottomOffset = offset;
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
            int height = ScreenUtils.dp2pxApp(40.0F);
            // Subtracts from the stored field itself, so each adjustLayout call lowers the offset
            // again unless setBottomOffset resets it first. For example, 300px with 40dp = 120px
            // gives 180, then 60, and then a clamped 0.
            bottomOffset -= height;
            if (bottomOffset < 0) {
                bottomOffset = 0;
            }
            layoutParams.bottomMargin = bottomOffset;
            // 直接设定底部外边距, 其他的添加对齐原则
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mainGuideView.setLayoutParams(layoutParams);
            mainGuideView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
