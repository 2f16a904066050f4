/*
 * On click, dismisses the font typeface dialog and then reapplies the dialog's current font path
 * and id to its content view through fontHelper.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class FontTypefaceDismissClickListener implements View.OnClickListener {
    final FragmentDialogFontTypeface dialog;

    FontTypefaceDismissClickListener(FragmentDialogFontTypeface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();

        try {
            this.dialog.fontHelper.applyFont((RelativeLayout)this.dialog.contentView, this.dialog.currentFontPath, this.dialog.currentFontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

}
