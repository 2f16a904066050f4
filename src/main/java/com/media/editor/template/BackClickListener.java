/*
 * A click hands the owning fragment to BaseContextFragment.addFragment, with nothing else done on
 * click.
 */
package com.media.editor.template;

import android.view.View;

import com.media.editor.base.BaseContextFragment;

class BackClickListener implements View.OnClickListener {
    final TemplateFragment fragment;

    BackClickListener(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseContextFragment.addFragment(fragment);
    }
}
