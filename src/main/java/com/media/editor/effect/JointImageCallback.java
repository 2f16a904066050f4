/*
 * Media-pick callback for image collages. It applies the JointImageHelper canvas size as the scale
 * defaults and as the editor resolution, then passes the list to applyCollageList.
 */
package com.media.editor.effect;

import com.media.editor.JointImage.JointImageHelper;
import com.media.editor.helper.AlertDialogHelper;
import com.media.editor.material.audio.ResScaleFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.editor_context;

import java.util.List;

class JointImageCallback implements AlertDialogHelper.MediaSelectCallback {
    private final SelectFragment fragment;

    JointImageCallback(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(List<MediaBean> list) {
        // A null list returns before any resolution state changes.
        if (list == null) return;
        // The canvas width and height become ResScaleFragment's preselected default and the editor
        // resolution, flagged as original, before the collage is built.
        ResScaleFragment.defaultWidth = JointImageHelper.canvasWidth;
        ResScaleFragment.defaultHeight = JointImageHelper.canvasHeight;
        ResScaleFragment.isDefaultSelected = true;
        editor_context.getInstance().setResolution2(
                JointImageHelper.canvasWidth, JointImageHelper.canvasHeight);
        editor_context.getInstance().setOriginalResolution(true);
        fragment.applyCollageList(list);
    }

    @Override
    public void onEmpty() {
    }
}
