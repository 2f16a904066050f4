/*
 * Waits until the recycler's view tree reports a completed layout, then acts once. It unregisters
 * itself, drops the helper's scrollLayoutListener reference and scrolls the stored position to
 * center, immediately or not according to the flag.
 */
package com.media.editor.JointImage;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Tools;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  boolean done;
  final boolean immediate;
  final JointImageHelper helper;
  final int position;
  final RecyclerView recycler;

  LayoutListener(final JointImageHelper helper, final RecyclerView recycler, final int position,
      final boolean immediate) {
    this.helper = helper;
    this.recycler = recycler;
    this.position = position;
    this.immediate = immediate;
    done = false;
  }

  @Override
  public void onGlobalLayout() {
    // Stops any later callback from scrolling a second time.
    if (done) {
      return;
    }
    done = true;
    helper.scrollLayoutListener = null;
    Tools.removeOnGlobalLayoutListener(recycler.getViewTreeObserver(), this);
    helper.scrollToCenter(recycler, position, immediate);
  }
}
