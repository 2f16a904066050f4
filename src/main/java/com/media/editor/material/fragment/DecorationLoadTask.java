package com.media.editor.material.fragment;

import com.media.editor.material.bean.DecorationBean;

import common.TaskPoster;

class DecorationLoadTask implements Runnable {
    final DecorationMaterialFragment owner;

    /**
     * Resolves the cache dir once for all decorations, then sets loaded. The adapter is notified
     * only when shouldLoad is set and an adapter exists.
     */
    @Override
    public void run() {
        String cacheDir = owner.decorationHelper.buildDecorationPath(owner.decorationBean);
        for (int i = 0; i < owner.decorationList.size(); i++) {
            DecorationBean.ListBean bean = (DecorationBean.ListBean) owner.decorationList.get(i);
            owner.decorationHelper.resolveDownloadState(cacheDir, bean, false);
        }
        owner.loaded = true;
        if (owner.shouldLoad && owner.adapter != null) {
            TaskPoster.post(new NotifyAdapterRunnable(this));
        }
    }

    DecorationLoadTask(DecorationMaterialFragment decorationMaterialFragment) {
        this.owner = decorationMaterialFragment;
    }
}
