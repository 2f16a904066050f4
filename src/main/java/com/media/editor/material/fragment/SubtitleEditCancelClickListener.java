/*
 * Cancels subtitle editing when its view is tapped, marking the edit unsaved, hiding the keyboard
 * and removing the editor through fragmentHelper.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;

class SubtitleEditCancelClickListener implements View.OnClickListener {
    final SubtitleEditFragment outer;

    SubtitleEditCancelClickListener(SubtitleEditFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onClick(View view) {
        outer.isSaved = false;
        KeyboardUtils.hideKeyboardOfView(view);
        outer.fragmentHelper.remove();
    }
}
