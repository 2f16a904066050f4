/*
 * Click handler for moreFuncTip: it hides the tip and stores false for the create-project
 * first-run flag. Only when the fragment has a current setting does it notify that setting and
 * move on to the return-bar tip.
 */
package com.media.editor.guidelite.helper;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;
import com.media.editor.util.GuideSpInfoUtils;

class GuideFirstTipClickListener implements ImageTipHelper.TipClickListener {
    final GuideTipManager owner;

    GuideFirstTipClickListener(GuideTipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.moreFuncTip.hide();
        GuideSpInfoUtils.getInstance().setFirstCreateProject(false);
        if (null != owner.fragment.currentSetting) {
            owner.fragment.currentSetting.onGuideTipClosed();
            owner.showReturnBarTip();
        }
    }
}
