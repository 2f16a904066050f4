/*
 * Click handler for the home page's add-draft button: when the fragment's host activity is
 * MainActivity it restarts the template flow, otherwise the click does nothing, also when
 * detached.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.MainActivity;

class OpenMainClickListener implements View.OnClickListener {
    final HomePageFragment homeFragment;

    OpenMainClickListener(HomePageFragment homePageFragment) {
        this.homeFragment = homePageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.homeFragment.getActivity() instanceof MainActivity) {
            ((MainActivity) this.homeFragment.getActivity()).restartTemplateFlow();
        }
    }
}
