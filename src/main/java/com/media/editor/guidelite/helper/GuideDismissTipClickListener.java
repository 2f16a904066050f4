/*
 * Click handler for GuideTipManager's slideScaleTip: it hides the tip, stores false for the
 * finger-scale-axis first-run flag, and then clears the manager's reference so the tip is not
 * reused.
 */
package com.media.editor.guidelite.helper;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;
import com.media.editor.util.GuideSpInfoUtils;

class GuideDismissTipClickListener implements ImageTipHelper.TipClickListener {
    final GuideTipManager owner;

    GuideDismissTipClickListener(GuideTipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.slideScaleTip.hide();
        GuideSpInfoUtils.getInstance().setFirstFingerScaleAxis(false);
        owner.slideScaleTip = null;
    }
}
