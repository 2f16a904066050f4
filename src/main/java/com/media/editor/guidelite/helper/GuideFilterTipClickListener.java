/*
 * Click handler for the return-bar tip: it first tells the fragment's current setting that the
 * return tip was clicked, then hides returnBarTip, stores false for the back-to-main-toolbar
 * first-run flag and clears the manager's reference.
 */
package com.media.editor.guidelite.helper;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;
import com.media.editor.util.GuideSpInfoUtils;

class GuideFilterTipClickListener implements ImageTipHelper.TipClickListener {
    final GuideTipManager owner;

    GuideFilterTipClickListener(GuideTipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.currentSetting.onReturnTipClicked();
        owner.returnBarTip.hide();
        GuideSpInfoUtils.getInstance().setFirstBackMainToolbar(false);
        owner.returnBarTip = null;
    }
}
