/*
 * Shows the subtitle guide once, anchored to the list item at the owner's position, and hides it
 * on later runs. A preference flag, true by default, records whether the guide is still due.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.PrefHelper;

class GuideShowRunnable implements Runnable {
    final AiSubtitleLayoutListener owner;

    GuideShowRunnable(AiSubtitleLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View view = owner.fragment.editListPop.layoutManager.findViewByPosition(owner.position);
        // If no item view is found at that position, the guide is left as it is and the flag is
        // kept for a later run.
        if (view == null) {
            return;
        }
        boolean showXfGuide = (Boolean) PrefHelper.getValue(owner.fragment.getContext(), "key_show_xf_guide", true);
        if (showXfGuide) {
            owner.fragment.xfGuideView.setAnchorSubtitleView(view);
            owner.fragment.xfGuideView.setOnClickListener(owner.fragment.xfGuideView);
            owner.fragment.xfGuideView.setVisibility(View.VISIBLE);
            owner.fragment.xfGuideView.refresh();
            // Cleared only after the guide is shown, so it appears at most once per flag.
            PrefHelper.putValue(owner.fragment.getContext(), "key_show_xf_guide", false);
        } else {
            owner.fragment.xfGuideView.setVisibility(View.GONE);
        }
    }
}
