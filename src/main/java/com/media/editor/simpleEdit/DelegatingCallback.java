/*
 * Media-select callback that forwards onEmpty and onSelected straight to the wrapped callback and
 * adds no behavior of its own. The LightVideoOptimizer reference is stored but never read here,
 * and a null delegate throws on either call.
 */
package com.media.editor.simpleEdit;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class DelegatingCallback implements AlertDialogHelper.MediaSelectCallback {
    final LightVideoOptimizer outer;
    final AlertDialogHelper.MediaSelectCallback delegate;

    DelegatingCallback(LightVideoOptimizer outer, AlertDialogHelper.MediaSelectCallback callback) {
        this.outer = outer;
        this.delegate = callback;
    }

    @Override
    public void onEmpty() {
        delegate.onEmpty();
    }

    @Override
    public void onSelected(List<MediaBean> selected) {
        delegate.onSelected(selected);
    }
}
