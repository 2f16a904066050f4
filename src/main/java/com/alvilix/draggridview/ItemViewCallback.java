/*
 * Callback that refreshes an item view's display when a position needs binding.
 */
package com.alvilix.draggridview;

import android.view.View;

public interface  ItemViewCallback {
    /**
     * 当ItemView需要绑定数据时，回调onItemView，更新View的展示状态
     */
    void onItemView(int position, View view);
}
