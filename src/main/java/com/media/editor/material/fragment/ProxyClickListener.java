/*
 * Turns a click on its view into a click on the SubtitleEditFragment's tvConfirm view, so both run
 * one confirm handler.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
    final SubtitleEditFragment target;
    ProxyClickListener(SubtitleEditFragment subtitleEditFragment) {
        this.target = subtitleEditFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.tvConfirm.performClick();
    }
}
