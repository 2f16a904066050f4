/*
 * Runs the picked media through LightVideoOptimizer's flagged form, passing the fragment's
 * template-mode state. The result returns through SimpleEditCallback into applyResultList, not the
 * collage path that SimpleEditLauncher uses.
 */
package com.media.editor.effect;

import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoOptimizer;

import java.util.List;

class SimpleEditPickCallback implements AlertDialogHelper.MediaSelectCallback {
    final SelectFragment fragment;

    SimpleEditPickCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        LightVideoOptimizer.getInstance().startOptimizeWithFlag(true,
                fragment.getActivity(), list,
                fragment.isTemplateMode(), new SimpleEditCallback(this));
    }

    @Override
    public void onEmpty() {
    }
}
