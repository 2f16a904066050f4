/*
 * Hides the compose fragment's toast layout only when it exists and is visible, so running this
 * again does nothing.
 */
package com.media.editor.fragment;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final ComposeFragment owner;
    HideLoadingRunnable(ComposeFragment owner) {this.owner = owner; }
    @Override
    public void run() {
        if(owner.toastLayout!=null && owner.toastLayout.getVisibility() == View.VISIBLE){
            owner.toastLayout.setVisibility(View.GONE);
        }
    }
}
