/*
 * Runs once a template compose is done. It tells the compose controller to finish, then turns the
 * back button into a plain "back to edit" text control.
 */
package com.media.editor.fragment;

import android.view.ViewGroup;

import com.media.editor.R;

class BackButtonLayoutRunnable implements Runnable {
    final TemplateComposeCallback owner;

    BackButtonLayoutRunnable(TemplateComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.composeController != null)
            owner.owner.composeController.finishCompose();
        if (owner.owner.backButton != null) {
            // Both the return layout and the button switch to WRAP_CONTENT width so the new text
            // sets their size.
            ViewGroup.LayoutParams params = owner.owner.returnLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            owner.owner.returnLayout.setLayoutParams(params);
            owner.owner.backButton.setText(owner.owner.getResources().getString(R.string.back_to_edit));
            // Resource id 0 clears the button's background drawable.
            owner.owner.backButton.setBackgroundResource(0);
            ViewGroup.LayoutParams params2 = owner.owner.backButton.getLayoutParams();
            params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            owner.owner.backButton.setLayoutParams(params2);
        }
    }
}
