/*
 * Places a guide view so that its bottom-right corner lands near a chosen point inside a
 * RelativeLayout root, with pass-through enabled. setPosition only records the point.
 * updatePosition records it and runs adjustLayout again. The base rebuildViews also calls
 * adjustLayout right after it adds the view, so a point set before refresh() is applied on the
 * first build.
 */
package com.media.editor.guidelite.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.material.subtitle.TextLayoutHelper;
import com.media.editor.util.ScreenUtils;

// 以某个点为锚点显示提示
public class GuideHelperAnchored extends GuideHelperBase {
    private int posX;
    private int posY;

    public GuideHelperAnchored(Context context, ViewGroup layoutRoot, String name, TypeEnum type) {
        super.setup(context, layoutRoot, name, type);
        passThrough = true;
    }

    public void updatePosition(int x, int y) {
        setPosition(x, y);
        adjustLayout();
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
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
            // 尺寸为0一般在ui没有刷新的时候最容易出现
            if (0 == width || 0 == height) {
                width = TextLayoutHelper.getTextWidth(mainGuideView.getTvName()) + mainGuideView.getTvName().getPaddingLeft() + mainGuideView.getTvName().getPaddingRight();
                height = ScreenUtils.dp2pxApp(40.0F);
            }
            // The top margin puts the view's bottom edge on posY. The left margin puts its right
            // edge 8dp past posX; for example, posX 500, width 200 and 8dp = 24px give leftMargin
            // 324.
            layoutParams.topMargin = posY - height;
            layoutParams.leftMargin = posX - width + ScreenUtils.dp2pxApp(8.0F);
            mainGuideView.setLayoutParams(layoutParams);
            mainGuideView.bringToFront();
            mainGuideView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
