/*
 * Flips the selected state of the pip blend fragment's check-all icon on each click, leaving all
 * other state untouched.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ToggleSelectOnClick implements View.OnClickListener {
    final PipBlendFragment fragment;

    ToggleSelectOnClick(PipBlendFragment pipBlendFragment) {
        fragment = pipBlendFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.checkAllIcon.setSelected(!fragment.checkAllIcon.isSelected());
    }
}
