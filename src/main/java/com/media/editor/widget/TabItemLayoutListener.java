/*
 * One-shot listener that TabItemView registers when an arc fill has to wait for layout. On the
 * first layout pass it unregisters itself, calls updateSelection(true, false) again and clears the
 * tab's layoutListener.
 */
package com.media.editor.widget;

import android.view.ViewTreeObserver;

import com.badlogic.utils.Tools;

/**
 * tab item layout listener <br/>
 */
class TabItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TabItemView tabItem;

    TabItemLayoutListener(TabItemView tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public void onGlobalLayout() {
        Tools.removeOnGlobalLayoutListener(tabItem.itemView.getViewTreeObserver()
                , this);
        tabItem.updateSelection(true, false);//布局完毕后，落实状态
        tabItem.layoutListener = null;
    }

}
