/*
 * Media-pick callback that passes the chosen list straight to the fragment's applyCollageList. An
 * empty pick does nothing.
 */
package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class RefreshMediaCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    RefreshMediaCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        fragment.applyCollageList(list);
    }

    @Override
    public void onEmpty() {
    }
}
