/*
 * Turns the intensity scale's scroll position into a LUT strength. A user scroll edits the clip's
 * own LUT, or the global LUT when the clip's LUT is not per-clip. It then pushes the LUT to the
 * editor for this clip, or to the other clips when the apply-all toggle is selected. Every scroll,
 * user or not, refreshes the number label.
 */
package com.media.editor.material.lut;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.view.scaleview.BaseScaleView;
import com.qihoo.vue.configs.QhLut;

class LutIntensityListener implements BaseScaleView.OnScrollListener {

    final LutDialogFragment fragment;

    LutIntensityListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int progress, boolean fromUser) {
        if (fromUser) {
            MediaData data = (MediaData) EditorController.getInstance().getClipList().get(fragment.clipIndex);
            QhLut lut = data.qhlut;
            if (!lut.is_CurVideo) {
                lut = EditorController.getInstance().getLutGlobal();
            }
            // Progress is scaled against the scale's maximum, so progress 30 on a max of 100 gives
            // 0.3; the double cast keeps this from integer division, which would give 0.
            double intensity = ((double) progress) / fragment.horizontalScale.getMax();
            lut.setLutIntensity(intensity);
            if (!fragment.checkAllView.isSelected()) {
                EditorController.getInstance().updateLut(fragment.clipIndex, lut, false);
            } else {
                fragment.applyLutToOtherClips();
            }
        }
        fragment.tvClock.setText("" + progress);
    }
}
