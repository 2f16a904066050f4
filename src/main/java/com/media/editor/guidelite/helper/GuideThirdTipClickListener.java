/*
 * Click handler for muteTip: it hides the tip, stores false for the music-mute first-run flag and
 * clears the manager's reference.
 */
package com.media.editor.guidelite.helper;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;
import com.media.editor.util.GuideSpInfoUtils;

class GuideThirdTipClickListener implements ImageTipHelper.TipClickListener {
    final GuideTipManager owner;

    GuideThirdTipClickListener(GuideTipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.muteTip.hide();
        GuideSpInfoUtils.getInstance().setFirstMusicMute(false);
        owner.muteTip = null;
    }
}
