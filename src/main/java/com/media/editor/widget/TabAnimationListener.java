package com.media.editor.widget;

import android.content.Context;

/**
 * tab badge animation listener <br/>
 */
class TabAnimationListener implements b.g.a.a_2.a_3 {

    final TabItemView tabItem;
    final Context context;
    final int position;

    TabAnimationListener(TabItemView tabItem, Context context, int position) {
        this.tabItem = tabItem;
        this.context = context;
        this.position = position;
    }

    /**
     * Only b reacts: it re-applies the badge using the count captured at construction. a, c and d
     * do nothing.
     */
    @Override
    public void b(b.g.a.a_2 animationSet) {
        tabItem.setBadgeCount(context, position, true);
    }

    @Override
    public void a(b.g.a.a_2 animation) {

    }

    @Override
    public void c(b.g.a.a_2 animation) {

    }

    @Override
    public void d(b.g.a.a_2 animation) {

    }
}
