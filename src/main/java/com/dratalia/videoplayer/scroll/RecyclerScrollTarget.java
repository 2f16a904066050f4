/*
 * Adapts a RecyclerView to the ScrollTarget interface by registering itself as that view's scroll
 * listener at construction. Each scroll-state change is mapped from RecyclerView's constants to
 * ScrollTarget's and passed to setScrollState, whose body is empty, as are reset and onScrolled.
 * isIdle always returns false, and the tracker is only stored.
 */
package com.dratalia.videoplayer.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratalia.videoplayer.tracker.FloatTracker;

public class RecyclerScrollTarget extends RecyclerView.OnScrollListener implements ScrollTarget {

  private RecyclerView  recyclerView;
  private FloatTracker  tracker;
  private int           scrollState = SCROLL_IDLE;

  public RecyclerScrollTarget(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    recyclerView.addOnScrollListener(this);
  }

  @Override
  public void setTracker(FloatTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public View getView() {
    return recyclerView;
  }

  @Override
  public void setScrollState(int scrollState) {

  }

  @Override
  public boolean isIdle() {
    return false;
  }

  @Override
  public void reset() {

  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // A newState outside the three cases leaves the previously mapped state in place, and that
    // state is still forwarded below.
    switch (newState) {
      case RecyclerView.SCROLL_STATE_DRAGGING:
        scrollState = ScrollTarget.SCROLL_DRAGGING;
        break;
      case RecyclerView.SCROLL_STATE_SETTLING:
        scrollState = ScrollTarget.SCROLL_SETTLING;
        break;
      case RecyclerView.SCROLL_STATE_IDLE:
        scrollState = ScrollTarget.SCROLL_IDLE;
        break;

    }
    setScrollState(scrollState);

  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

  }
}
