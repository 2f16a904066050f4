/*
 * One listener per tab, bound to its index. A click switches the pager unless the layout's
 * interceptor claims it, then records the pager's current page, which stays unchanged when the
 * click is intercepted.
 */
package com.media.editor.stickerstore.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final StickerTabLayout layout;
    final int position;
    int selectedPosition;

    TabClickListener(StickerTabLayout layout, int position) {
        this.layout = layout;
        this.position = position;
        this.selectedPosition = -1;
    }
    @Override
    public void onClick(View v) {
        if(layout.tabClickInterceptor == null || !layout.tabClickInterceptor.intercept(position)) {
            layout.viewPager.setCurrentItem(position);
        }
        selectedPosition = layout.viewPager.getCurrentItem();
    }
}
