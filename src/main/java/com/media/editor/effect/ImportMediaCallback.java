/*
 * Media-pick callback that hands the chosen list unchanged to the fragment's applyResultList. An
 * empty pick does nothing.
 */
package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class ImportMediaCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    ImportMediaCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        fragment.applyResultList(list);
    }

    @Override
    public void onEmpty() {
    }
}
