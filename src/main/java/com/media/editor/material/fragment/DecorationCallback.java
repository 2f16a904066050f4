package com.media.editor.material.fragment;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.callback.DecorationLoadCallback;

import java.util.List;

class DecorationCallback implements DecorationLoadCallback {
    final DecorationFragment outer;

    DecorationCallback(DecorationFragment decorationFragment) {
        this.outer = decorationFragment;
    }

    @Override
    public void onDecorationsLoaded(List<DecorationBean> list) {
        if (!(this.outer.context == null || this.outer.getActivity() == null)) {
            this.outer.updateDecorations(list);
        }
    }

    @Override
    public void onResult(int code, String error) {
        if (code == -1) {
            this.outer.pageStateLayout.showErrorState();
        } else {
            this.outer.pageStateLayout.showEmptyState();
        }
    }
}
