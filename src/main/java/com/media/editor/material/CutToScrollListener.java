/*
 * Scroll listener for the transition item list: when scrolling stops, it finds the first visible
 * item and switches CutToFragment's tab pager and tab strip to the range that contains it. It
 * reads the fragment's scroll distance, item width, ranges and static transition list, logs a
 * centre-based item estimate, and clears the fragment's unusedFlag at the end.
 */
package com.media.editor.material;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;

class CutToScrollListener extends RecyclerView.OnScrollListener {
    final CutToFragment fragment;
    final View view;

    CutToScrollListener(CutToFragment cutToFragment, View view) {
        super();
        fragment = cutToFragment;
        this.view = view;

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // Only the idle state is handled, so tab syncing happens once when a drag or fling ends
        // rather than on every scroll step.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            Logger2.i("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-itemClickMark->" + fragment.unusedFlag);
            int ScollXDistance = fragment.getScrollDistance();
            // Absolute x of the view's horizontal centre within the scrolled content.
            int totalCenterX = ScollXDistance + view.getWidth() / 2;
            float num_f = totalCenterX / (float) fragment.itemWidthPx;
            int num = (int) (totalCenterX / (float) fragment.itemWidthPx);
            Logger2.i("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-ScollXDistance->" + ScollXDistance + "-totalCenterX->" + totalCenterX + "-num_f->" + num_f + "-itemWidth->" + fragment.itemWidthPx);
            Logger2.i("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-1-num->" + num);
            // Rounds the item count up; e.g. a centre at 250 px with 100 px items gives num_f 2.5
            // and num 2, bumped to 3, while an exact 300 gives 3 with no bump.
            if (num_f > num) {
                num = num + 1;
            }
            Logger2.i("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-2-num->" + num);
            // Subtracts two from the rounded count; with num 3 this gives 1.
            int pos = num - 1 - 1;
            Logger2.i("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-ScollXDistance->" + ScollXDistance + "-view.getWidth()->" + view.getWidth());
            Logger2.i("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-totalCenterX->" + totalCenterX + "-itemWidth->" + fragment.itemWidthPx + "-num->" + pos);
            try {
                // Logs every range's label and bounds; any exception thrown while logging is
                // caught and printed.
                for (int i = 0; i < fragment.ranges.length; i++) {
                    Logger2.d("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-ScollXDistance->" + fragment.ranges[i].label);
                    Logger2.d("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-ScollXDistance->" + fragment.ranges[i].start);
                    Logger2.d("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-ScollXDistance->" + fragment.ranges[i].end);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            int cutType = fragment.getFirstVisiblePosition();
            // Skips negative positions and positions past the end of the transition list, so no
            // tab changes then.
            if (cutType >= 0 && cutType < CutToFragment.transitionList.size()) {
                Logger2.i("wjw02", "CutToFragment-onViewCreated-addOnScrollListener-已经停止滚动-getCutTypeByIndex->" + pos);
                for (int x = 0; x < fragment.ranges.length; x++) {
                    // Range bounds are inclusive item indices and the first range containing the
                    // item wins; e.g. item 7 with ranges 0–4 and 5–9 selects tab 1.
                    if (cutType >= fragment.ranges[x].start && cutType <= fragment.ranges[x].end) {
                        if (cutType == -1) {
                            break;
                        }
                        // Pager and tab strip are both moved so they stay on the same range; the
                        // pager change is animated.
                        fragment.tabPager.setCurrentItem(x, true);
                        fragment.tabAdapter.selectTab(x);
                        break;
                    }
                }
            }
            // Cleared on every idle state, whether or not a tab was switched.
            fragment.unusedFlag = false;
        }
    }
}
