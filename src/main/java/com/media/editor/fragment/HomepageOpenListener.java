/*
 * On click, removes any HomePageFragment through FragmentRouter and sets
 * AudioExtractPreviewFragment's static adShown flag, which then holds for every instance.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.homepage.HomePageFragment;

class HomepageOpenListener implements View.OnClickListener {
    final AudioExtractPreviewFragment owner;


    HomepageOpenListener(AudioExtractPreviewFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentRouter.removeFragment(HomePageFragment.class);
        AudioExtractPreviewFragment.adShown = true;
    }
}
