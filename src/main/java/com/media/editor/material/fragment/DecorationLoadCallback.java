package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.listener.DecorationListener;

import java.util.List;

    /**
     * Waits until loadedCount reaches pageCount. Failed pages count toward that total too.
     */
    class DecorationLoadCallback implements DecorationListener {
        final VisualEffectMainFragment owner;
        private List<DecorationBean> pendingDecorations;

        DecorationLoadCallback(VisualEffectMainFragment outer) { this.owner = outer; }
        @Override
        public void onSuccess(List<DecorationBean> list) {
            owner.loadedCount++;
            // Before the last page, hold this list and return without showing anything.
            if (owner.loadedCount < owner.pageCount) {
                pendingDecorations = list;
                return;
            }
            if (pendingDecorations != null) {
                if (list != null) {
                    // The final page goes in front of or behind the held list, as the filter
                    // decides.
                    if (owner.decorationFilter.shouldPrepend(list)) {
                        pendingDecorations.addAll(0, list);
                    } else {
                        pendingDecorations.addAll(list);
                    }
                }
            } else {
                pendingDecorations = list;
            }
            if (owner.listView != null && owner.getActivity() != null) {
                owner.pendingDecorations = pendingDecorations;
                // pendingUpdate tells DecorationDisplayRunnable an apply is already queued. When
                // not visible, that runnable applies it later.
                if (owner.pageVisible) {
                    owner.pendingUpdate = true;
                    owner.contentView.post(() -> {
                        owner.applyDecorations(pendingDecorations);
                    });
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            owner.loadedCount++;
            if (owner.loadedCount < owner.pageCount) {
                return;
            }
            if (pendingDecorations != null) {
                // Show what the earlier pages already delivered.
                onSuccess(null);
                return;
            }
            // No page delivered data, so clear the pending list and show the empty view if
            // visible.
            owner.pendingDecorations = null;
            if (owner.pageVisible) {
                owner.pendingUpdate = true;
                owner.contentView.post(() -> {
                    owner.emptyView.setVisibility(View.VISIBLE);
                });
            }
        }
    }
