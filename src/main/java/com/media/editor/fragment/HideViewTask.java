/*
 * Runnable that hides the compose fragment's share layout when it exists; any exception thrown
 * while doing so is printed and not rethrown.
 */
package com.media.editor.fragment;

import android.view.View;

class HideViewTask implements Runnable {

    final ComposeFragment fragment;

    HideViewTask(ComposeFragment composefragment) {
        fragment = composefragment;
    }

    @Override
    public void run() {
        try {
            if(fragment.shareLayout != null)
                fragment.shareLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }
}
