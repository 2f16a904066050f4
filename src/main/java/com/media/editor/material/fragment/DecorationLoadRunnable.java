/*
 * Refreshes the download state of every item in the effect group against the group's decoration
 * path. Then it posts a list refresh if the fragment is set to animate and has a recycler view.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DecorationBean;

import common.TaskPoster;

    class DecorationLoadRunnable implements Runnable {
        final EffectItemFragment owner; DecorationLoadRunnable(EffectItemFragment outer) { this.owner = outer; }
        @Override
        public void run() {
            String path = owner.effectResolver.buildDecorationPath(owner.decoration);
            for (int i = 0; i < owner.items.size(); i++) {
                // Each item is cast to DecorationBean.ListBean, so items must hold only that type.
                owner.effectResolver.resolveDownloadState(path, (DecorationBean.ListBean) owner.items.get(i), true);
            }
            // dataPending is set even when no refresh is posted.
            owner.dataPending = true;
            if (owner.shouldAnimate && owner.recyclerView != null) {
                TaskPoster.post(new DecorationListNotifyRunnable(this));
            }
        }
    }
