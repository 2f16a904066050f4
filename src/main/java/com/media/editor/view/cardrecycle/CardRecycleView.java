/*
 * RecyclerView set up the same way by both constructors: over-scroll effects off, a new
 * OverScroller, and a CardRecycleScrollListener registered with this view, while the
 * package-private offset field is open to other classes in this package.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CardRecycleView extends RecyclerView {
    int offset;
    private OverScroller scroller;

    public CardRecycleView(Context context) {
        super(context);
        init();
    }

    public CardRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        scroller = new OverScroller(getContext());
        addOnScrollListener(new CardRecycleScrollListener(this));
    }
}
