/*
 * Runs one centering request after the RecyclerView's next layout pass, then detaches itself and
 * calls the adapter's centerItem with the stored position and flag.
 */
package com.media.editor.JointImage.color;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;

class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecyclerView recyclerView;
    final int position;
    boolean done;
    final boolean smooth;
    final ColorAdapter adapter;

    ScrollOnLayoutListener(ColorAdapter adapter, RecyclerView recyclerView, int position, boolean smooth) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.position = position;
        this.smooth = smooth;
        this.done = false;
    }

    @Override
    public void onGlobalLayout() {
        // The done flag limits centering to one run even if another layout callback arrives before
        // removal takes effect. Clearing adapter.scrollListener keeps scrollToItemCentered from
        // removing this listener again.
        if (!this.done) {
            this.done = true;
            adapter.scrollListener = null;
            Tools.removeOnGlobalLayoutListener(this.recyclerView.getViewTreeObserver(), this);
            this.adapter.centerItem(this.recyclerView, this.position, this.smooth);
        }
    }
}
