/*
 * Base fragment for the guide pages, holding the GuideDialogFragment that the pages and their
 * click listeners call back into.
 */
package com.media.editor.guide.fragment;

import androidx.fragment.app.Fragment;

import com.media.editor.guidelite.view.GuideDialogFragment;

public class GuideLiteFragment extends Fragment {
    public GuideDialogFragment guideView;

    public void setGuideView(GuideDialogFragment guideView) {
        this.guideView = guideView;
    }
}
