package com.media.editor.widget;

import b.g.a.K;

import com.media.editor.drawable.CircleDrawable;

/**
 * tab fill scale animation listener <br/>
 */
class TabAlphaUpdateListener implements K.b_2 {

    final TabItemView tabItem;

    TabAlphaUpdateListener(TabItemView tabItem) {
        this.tabItem = tabItem;
    }

    @Override
    public void a(K animation) {
        // fillDrawable must be a CircleDrawable; each animated value becomes its scale.
        Float value = (Float) animation.t();
        ((CircleDrawable) tabItem.fillDrawable).setScale(value);
    }

}
