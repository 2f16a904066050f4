/*
 * Scroll callbacks do nothing. Each page selection hides the editor's VIP top sign when an editor
 * is set, and selecting the page at index 1 sets host.ready, which this listener never clears.
 */
package com.media.editor.material.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager页面切换监听器，切换页面时隐藏VIP顶部标识
 */
class VipPageChangeListener implements ViewPager.OnPageChangeListener {
    final SubtitleStickerFragment host;

    VipPageChangeListener(SubtitleStickerFragment subtitleStickerFragment) {
        host = subtitleStickerFragment;
    }

    public void onPageScrollStateChanged(int paramInt) {}

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}

    /**
     * 第二页首次选中时标记ready
     */
    public void onPageSelected(int paramInt) {
        // The test reduces to the index being 1; for example, selecting page 0 or page 2 leaves
        // ready unchanged.
        if ((paramInt != 0) && (paramInt == 1)) {
            if (!host.ready) {
                host.ready = true;
            }
        }
        if (host.editor != null) {
            host.editor.showVIPTopSign(false, "");
        }
    }
}
