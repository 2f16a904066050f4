/*
 * Back-button click handler for the drafts page that passes the drafts fragment to
 * FragmentRouter.addFragment.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentRouter;

final class ProjectBackClickListener implements View.OnClickListener {
    final ProjectDraftFragment fragment;

    ProjectBackClickListener(ProjectDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentRouter.addFragment(fragment);
    }
}
