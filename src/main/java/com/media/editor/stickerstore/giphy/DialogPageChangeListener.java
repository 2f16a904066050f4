/*
 * Keeps the dialog's search in step with its tab pager. Selecting a page switches the shared
 * content type and searches again. When scrolling settles to idle, the current page is refreshed.
 */
package com.media.editor.stickerstore.giphy;

import androidx.viewpager.widget.ViewPager;

import com.badlogic.utils.Logger2;

class DialogPageChangeListener implements ViewPager.OnPageChangeListener {
    final GifDialogFragment dialog;

    DialogPageChangeListener(GifDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger2.i("210423g-GifDialogFragment--onPageSelected-position->" + position);
        // The search runs only when the type changes, so a tab whose type equals the stored one is
        // not searched again. The position must be a valid tabItems index.
        if (GiphySettings.getContentType() != dialog.tabItems.get(position).contentType) {
            GiphySettings.setContentType(dialog.tabItems.get(position).contentType);
            dialog.performSearch();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            dialog.refreshPage(false, dialog.viewPager.getCurrentItem());
        }
    }
}
