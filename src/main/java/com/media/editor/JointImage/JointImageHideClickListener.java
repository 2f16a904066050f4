/*
 * Hides the color picker and its preview. If the control layout is showing, it also hides that
 * layout and its top background and shows the control content layout in their place.
 */
package com.media.editor.JointImage;

import android.view.View;

class JointImageHideClickListener implements View.OnClickListener {

    final JointImageHelper helper;

    JointImageHideClickListener(JointImageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.pickColorLayout.setVisibility(View.GONE);
        helper.pickColorShowView.setVisibility(View.GONE);
        if (helper.controlLayout.getVisibility() == View.VISIBLE) {
            helper.controlLayout.setVisibility(View.GONE);
            helper.controlTopBg.setVisibility(View.GONE);
            helper.controlContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
