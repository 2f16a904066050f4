/*
 * Final step after SimpleEditLauncher's optimisation pass. It hands the list from
 * LightVideoOptimizer to the owning fragment's applyCollageList.
 */
package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;

import java.util.List;

class ReloadMediaCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SimpleEditLauncher parent;

    ReloadMediaCallback(SimpleEditLauncher parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        parent.fragment.applyCollageList(list);
    }

    @Override
    public void onEmpty() {
    }
}
