/*
 * Click listener that passes every click on its view to the fragment's dealScaleCut.
 */
package com.media.editor.view.frameslide;

import android.view.View;

class DealScaleCutClickListener implements View.OnClickListener {
    final TemplateTimeSelectFragment fragment;

    DealScaleCutClickListener(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.dealScaleCut();
    }
}
