/*
 * RecyclerView whose init, run by both constructors, turns off over-scroll effects, creates an
 * OverScroller and registers a CardItemScrollListener that receives this view.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CardItemRecycleView extends RecyclerView {
    int offset;
    private OverScroller scroller;

    public CardItemRecycleView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    public CardItemRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Public, so each extra call registers another scroll listener and replaces the scroller.
     */
    public void init() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        scroller = new OverScroller(getContext());
        addOnScrollListener(new CardItemScrollListener(this));
    }
}
