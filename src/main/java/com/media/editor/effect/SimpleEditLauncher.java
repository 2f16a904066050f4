/*
 * Runs the picked media through LightVideoOptimizer in its plain startOptimize form with true as
 * the first argument. The result returns through ReloadMediaCallback into the fragment's
 * applyCollageList, so the list is applied only after the optimiser answers.
 */
package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoOptimizer;

import java.util.List;

class SimpleEditLauncher implements AlertDialogHelper.MediaSelectCallback {
    final SelectFragment fragment;

    SimpleEditLauncher(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        LightVideoOptimizer.getInstance().startOptimize(true,
                fragment.getActivity(), list, new ReloadMediaCallback(this));
    }

    @Override
    public void onEmpty() {
    }
}
