/*
 * Click handler that passes its LanguageSettingFragment to FragmentRouter.addFragment on every
 * click.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentRouter;

class PageOpenClickListener implements View.OnClickListener {

    PageOpenClickListener(LanguageSettingFragment fragment) {
        this.fragment = fragment;
    }

    final LanguageSettingFragment fragment;

    @Override
    public void onClick(View view) {
        FragmentRouter.addFragment(fragment);
    }
}
