/*
 * Click handler for GuideTipManager's scaleTip. It returns at once when no tip is held; otherwise
 * it hides the tip, stores false for the material-finger-scale first-run flag and clears the
 * reference.
 */
package com.media.editor.guidelite.helper;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;
import com.media.editor.util.GuideSpInfoUtils;

class GuideSecondTipClickListener implements ImageTipHelper.TipClickListener {
    final GuideTipManager owner;

    GuideSecondTipClickListener(GuideTipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.scaleTip == null) {
            return;
        }
        owner.scaleTip.hide();
        GuideSpInfoUtils.getInstance().setFirstMaterialFingerScale(false);
        owner.scaleTip = null;
    }
}
