/*
 * On a tab click while the pager is on the first or last tab, jumps to tab 1 without animation. It
 * then stores that tab's content type in GiphySettings and asks the dialog to reset for it. Clicks
 * on any other tab change nothing.
 */
package com.media.editor.stickerstore.giphy;

import android.view.View;

import com.badlogic.utils.Logger2;

class TabClickListener implements View.OnClickListener {
    final GifDialogFragment fragment;

    TabClickListener(GifDialogFragment gifDialogFragment) {
        this.fragment = gifDialogFragment;
    }

    @Override
    public void onClick(View view) {
        Logger2.i("210423g-GifDialogFragment--searchInput-typeViewPager.getCurrentItem()->" + fragment.viewPager.getCurrentItem());
        if (fragment.viewPager.getCurrentItem() == 0 || fragment.viewPager.getCurrentItem() == fragment.tabItems.size() - 1) {
            fragment.viewPager.setCurrentItem(1, false);
            GiphySettings.setContentType(((GiphyTab) fragment.tabItems.get(1)).contentType);
            fragment.resetContentType();
        }
    }
}
