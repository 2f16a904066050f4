/*
 * Places two guide views side by side with their bottom edges on topY: the main view's left edge
 * sits at leftX and the secondary view's right edge at rightX. It depends on rebuildViews having
 * built a secondary view, which the base class does only for the two trim types. setPosition only
 * stores the coordinates, while updatePosition stores them and lays the views out again.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.util.ScreenUtils;

// 左右分布的两个引导, 底边对齐topY
public class GuideHelperDualAnchor extends GuideHelperBase {
    public int leftX;
    public int rightX;
    public int topY;

    public GuideHelperDualAnchor(Context context, ViewGroup layoutRoot, String name, TypeEnum type) {
        super.setup(context, layoutRoot, name, type);
    }

    public void updatePosition(int x1, int x2, int y) {
        setPosition(x1, x2, y);
        adjustLayout();
    }

    public void setPosition(int x1, int x2, int y) {
        leftX = x1;
        rightX = x2;
        topY = y;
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
            int width = mainGuideView.getWidth();
            int height = mainGuideView.getHeight();
            // When the views are not yet measured, the width is estimated as the name text width
            // plus 32dp and the height as 40dp.
            if (0 == width || 0 == height) {
                width = TextLayoutHelper.getTextWidth(mainGuideView.getTvName()) + ScreenUtils.dp2pxApp(32.0F);
                height = ScreenUtils.dp2pxApp(40.0F);
            }
            // The top margin minus the height puts the view's bottom edge on topY. For example,
            // topY 800 and height 120 give a top margin of 680.
            layoutParams.topMargin = topY - height;
            layoutParams.leftMargin = leftX;
            mainGuideView.setLayoutParams(layoutParams);
            mainGuideView.invalidate();

            // The secondary view reuses the main view's width and height, so both views are taken
            // to be the same size. For example, rightX 900 and width 200 give leftMargin 700.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) secondaryGuideView.getLayoutParams();
            if (null == layoutParams2) {
                return;
            }
            layoutParams2.topMargin = topY - height;
            layoutParams2.leftMargin = rightX - width;
            secondaryGuideView.setLayoutParams(layoutParams2);
            secondaryGuideView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
