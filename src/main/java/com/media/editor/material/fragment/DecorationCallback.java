/*
 * Receives decoration load results for a DecorationFragment. A loaded list goes to
 * updateDecorations only while the fragment still has a context and an activity. A failure
 * switches the fragment's page state layout to either the error view or the empty view.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.listener.DecorationLoadCallback;

import java.util.List;

class DecorationCallback implements DecorationLoadCallback {
    final DecorationFragment outer;

    DecorationCallback(DecorationFragment decorationFragment) {
        this.outer = decorationFragment;
    }

    @Override
    public void onLoaded(List<DecorationBean> list) {
        if (!(this.outer.context == null || this.outer.getActivity() == null)) {
            this.outer.updateDecorations(list);
        }
    }

    @Override
    public void onLoadFailed(int code, String error) {
        // Code -1 shows the error page; any other failure code, such as 0 or 404, shows the empty
        // page.
        if (code == -1) {
            this.outer.pageStateLayout.showError();
        } else {
            this.outer.pageStateLayout.showEmpty();
        }
    }
}
