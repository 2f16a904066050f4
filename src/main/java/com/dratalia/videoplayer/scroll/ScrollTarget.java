package com.dratalia.videoplayer.scroll;

import android.view.View;

import com.dratalia.videoplayer.tracker.FloatTracker;

/**
 * Scroll target for video view
 */
public interface ScrollTarget {

  /**
   * RecyclerView is not currently scrolling.
   */
  int SCROLL_IDLE = 0;
  /**
   * RecyclerView is currently being dragged by outside input such as user touch input.
   */
  int SCROLL_DRAGGING = 1;
  /**
   * RecyclerView is currently animating to a final position while not under
   * outside control.
   */
  int SCROLL_SETTLING = 2;

  /**
   * current scroll target view
   */
  View getView();

  /**
   * set scrollTracker for scroll event control
   */
  void setTracker(FloatTracker scrollTracker);

  /**
   * set scrollTarget's scrollState
   */
  void setScrollState(int scrollState);

  /**
   * is scrollTarget's IDLE state
   */
  boolean isIdle();

  /**
   * reset
   */
  void reset();
}
