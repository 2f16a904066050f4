/*
 * Closes the subtitle edit panel on click: hides the soft keyboard for the clicked view, removes
 * the panel through its fragment helper, then clears its saved flag.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;

class ClosePanelClickListener implements View.OnClickListener {

    final SubtitleEditFragment panel;
    ClosePanelClickListener(SubtitleEditFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardOfView(v);
        panel.fragmentHelper.remove();
        panel.isSaved = false;
    }

}
