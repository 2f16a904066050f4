/*
 * Last step of SimpleEditPickCallback's optimisation pass. It sends the optimised list to the
 * owning fragment's applyResultList.
 */
package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class SimpleEditCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SimpleEditPickCallback parent;

    SimpleEditCallback(SimpleEditPickCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        parent.fragment.applyResultList(list);
    }

    @Override
    public void onEmpty() {
    }
}
