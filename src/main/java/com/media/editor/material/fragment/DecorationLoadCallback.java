/*
 * Collects decoration lists from several load requests and shows them once the last one returns.
 * Each success or error bumps the owner's loadPage. Until it reaches loadMode, a success only
 * stores its list. The final result goes to decorationList. When tabsReady is set, it is also
 * applied on the view pager's thread. Otherwise DecorationDisplayRunnable applies it later.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.listener.DecorationListener;

import java.util.List;

    /**
     * Waits until loadPage reaches loadMode (the number of lists the load delivers). Failed pages count toward that total too.
     */
    class DecorationLoadCallback implements DecorationListener {
        final VisualEffectMainFragment owner;
        /**
         * List kept from an earlier call. The final call merges into this list, so it is the
         * object that gets mutated and shown.
         */
        private List<DecorationBean> pendingDecorations;

        DecorationLoadCallback(VisualEffectMainFragment outer) { this.owner = outer; }
        @Override
        public void onSuccess(List<DecorationBean> list) {
            // From loadPage 0 with loadMode 2, the first callback takes loadPage to 1 and stops.
            // The second takes it to 2 and falls through.
            owner.loadPage++;
            if (owner.loadPage < owner.loadMode) {
                pendingDecorations = list;
                return;
            }
            if (pendingDecorations != null) {
                if (list != null) {
                    // When isBestFitOnly accepts the final list, it goes in front of the earlier
                    // items. Otherwise it is appended.
                    if (owner.effectHelper.isBestFitOnly(list)) {
                        pendingDecorations.addAll(0, list);
                    } else {
                        pendingDecorations.addAll(list);
                    }
                }
            } else {
                pendingDecorations = list;
            }
            // Without a view pager or activity, the merged list is not stored.
            if (owner.viewPager != null && owner.getActivity() != null) {
                owner.decorationList = pendingDecorations;
                // dataLoaded tells DecorationDisplayRunnable an apply is already queued. When
                // not visible, that runnable applies it later.
                if (owner.tabsReady) {
                    owner.dataLoaded = true;
                    // The lambda reads pendingDecorations when it runs, not when it is posted.
                    owner.viewPager.post(() -> {
                        owner.setDecorations(pendingDecorations);
                    });
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Errors count toward loadMode the same way successes do.
            owner.loadPage++;
            if (owner.loadPage < owner.loadMode) {
                return;
            }
            if (pendingDecorations != null) {
                // Show what the earlier pages already delivered.
                onSuccess(null);
                return;
            }
            // No page delivered data, so the list is cleared. If tabs are ready, the network error
            // layout is shown.
            owner.decorationList = null;
            if (owner.tabsReady) {
                owner.dataLoaded = true;
                owner.viewPager.post(() -> {
                    owner.netErrorLayout.setVisibility(View.VISIBLE);
                });
            }
        }
    }
