/*
 * Ends a material edit: confirm and cancel both finish timeline editing and hide the material edit
 * bar, so either choice leaves the same state.
 */
package com.media.editor.fragment;

import com.media.editor.material.ChoiceBarView;

class FragmentDialogCallback implements ChoiceBarView.ChoiceBarListener {
    final EditFragment fragment;

    FragmentDialogCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.timeline.onEditFinished();
        fragment.materialEditBar.setBarVisible(false);
    }

    @Override
    public void onCancel() {
        fragment.timeline.onEditFinished();
        fragment.materialEditBar.setBarVisible(false);
    }
}
