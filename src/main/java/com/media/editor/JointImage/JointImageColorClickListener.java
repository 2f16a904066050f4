/*
 * Handles clicks in the collage color panel by comparing the clicked view's id. The white and
 * black swatches store a color in the helper's pureColorValue and paint rootFrame with it. The
 * pick-color button opens the picker, and the two tab buttons switch which color list is visible.
 */
package com.media.editor.JointImage;

import android.graphics.Color;
import android.view.View;

import com.media.editor.R;

class JointImageColorClickListener implements View.OnClickListener {

    final JointImageHelper helper;

    JointImageColorClickListener(JointImageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // The swatch background is assigned after resetColorSelection(false), so this highlight is
        // the last write to it.
        if (v.getId() == helper.pureWhiteView.getId()) {
            helper.resetColorSelection(false);
            helper.pureWhiteView.setBackground(helper.whiteSwatchDrawable);

            // pureColorValue keeps the chosen ARGB string, which Color.parseColor turns into the
            // int applied to rootFrame.
            helper.pureColorValue = "#ffffffff";
            helper.rootFrame.setBackgroundColor(Color.parseColor(helper.pureColorValue));
        } else if (v.getId() == helper.pureBlackView.getId()) {
            helper.resetColorSelection(false);
            helper.pureBlackView.setBackground(helper.blackSwatchDrawable);
            helper.pureColorValue = "#ff000000";
            helper.rootFrame.setBackgroundColor(Color.parseColor(helper.pureColorValue));
        } else if (v.getId() == R.id.pick_color) {
            helper.showPickColor();
        } else if (v.getId() == R.id.change_color) {
            // Each tab shows one recycler and hides the other, then resets the selection with true
            // before marking the clicked tab.
            helper.changeColorRecycler.setVisibility(View.VISIBLE);
            helper.pureColorRecycler.setVisibility(View.GONE);
            helper.resetColorSelection(true);
            helper.changeColorView.setBackground(helper.pureColorDrawable);
        } else if (v.getId() == R.id.pure_color) {
            helper.changeColorRecycler.setVisibility(View.GONE);
            helper.pureColorRecycler.setVisibility(View.VISIBLE);
            helper.resetColorSelection(true);
            helper.pureColorView.setBackground(helper.changeColorDrawable);
        }
    }
}
