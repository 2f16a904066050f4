/*
 * Resolves the download state of each item in the owner fragment against the path built for one
 * decoration, then marks the owner's data as pending. When animation is on and a grid adapter
 * exists, it posts an AdapterRefreshRunnable wrapping this task.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DecorationBean;

import common.TaskPoster;

class DecorationApplyTask implements Runnable {
    final EffectItemFragment owner;
    final DecorationBean decoration;

    DecorationApplyTask(EffectItemFragment owner, DecorationBean decoration) {
        this.owner = owner;
        this.decoration = decoration;
    }

    @Override
    public void run() {
        String path = owner.effectResolver.buildDecorationPath(decoration);
        for (int j = 0; j < owner.items.size(); j++) {
            owner.effectResolver.resolveDownloadState(path, owner.items.get(j), true);
        }
        owner.dataPending = true;
        if (owner.shouldAnimate && owner.gridAdapter != null) {
            TaskPoster.post(new AdapterRefreshRunnable(this));
        }
    }
}
