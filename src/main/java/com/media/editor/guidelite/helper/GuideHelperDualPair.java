/*
 * Places two guide views side by side with their bottom edges on topY, each pushed outward by an
 * 8dp gap. The main view's left edge lands at leftX minus the gap, and the secondary view's right
 * edge at rightX plus the gap. It relies on rebuildViews having built the secondary view, which
 * happens only for the trim types.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.util.ScreenUtils;

public class GuideHelperDualPair extends GuideHelperBase {
    public int leftX;
    public int rightX;
    public int topY;
    /**
     * Computed once per instance from screen density and used on both sides.
     */
    private final int edgeGap = ScreenUtils.dp2pxApp(8.0F);

    public GuideHelperDualPair(Context context, ViewGroup layoutRoot, String name, TypeEnum type) {
        super.setup(context, layoutRoot, name, type);
    }

    public void updatePosition(int x1, int x2, int y) {
        setPosition(x1, x2, y);
        adjustLayout();
    }


    public void setPosition(int x1, int x2, int y) {
        this.leftX = x1;
        this.rightX = x2;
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
            layoutParams.topMargin = topY - height;
            // For example, leftX 100 and a gap of 24px give leftMargin 76, so the view starts just
            // left of the anchor.
            layoutParams.leftMargin = leftX - edgeGap;
            mainGuideView.setLayoutParams(layoutParams);
            mainGuideView.invalidate();

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) secondaryGuideView.getLayoutParams();
            if (null == layoutParams2) {
                return;
            }
            layoutParams2.topMargin = topY - height;
            // Shares the main view's size. For example, rightX 900, a gap of 24px and width 200
            // give leftMargin 724, which puts the right edge at 924.
            layoutParams2.leftMargin = rightX + edgeGap - width;
            secondaryGuideView.setLayoutParams(layoutParams2);
            secondaryGuideView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
