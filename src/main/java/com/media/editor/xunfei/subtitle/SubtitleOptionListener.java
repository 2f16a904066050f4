/*
 * Forwards each option-bar choice to the matching show method on the owning SubtitleStyleFragment.
 * The outline, template, color, typeface and projection choices also clear the VIP sign on the
 * fragment two levels above the owner, when that fragment is an EditFragment. The background and
 * style choices only show their panel.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.fragment.EditFragment;
import com.media.editor.view.SubtitleOptionBar;

class SubtitleOptionListener implements SubtitleOptionBar.OptionListener {

    final SubtitleStyleFragment owner;

    SubtitleOptionListener(SubtitleStyleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackground() {
        owner.showBackgroundFragment();
    }

    @Override
    public void onOutline() {
        owner.showOutlineFragment();
        // The sign is cleared after the panel is requested. When the owner has no parent, or its
        // grandparent is not an EditFragment, this step is skipped.
        if (null != owner.getParentFragment()) {
            if (null != owner.getParentFragment().getParentFragment() && owner.getParentFragment().getParentFragment() instanceof EditFragment) {
                ((EditFragment)owner.getParentFragment().getParentFragment()).showVIPTopSign(false, "");
            }
        }
    }

    @Override
    public void onTemplate() {
        owner.showClassifyFragment();
        if (null != owner.getParentFragment()) {
            if (null != owner.getParentFragment().getParentFragment() && owner.getParentFragment().getParentFragment() instanceof EditFragment) {
                ((EditFragment)owner.getParentFragment().getParentFragment()).showVIPTopSign(false, "");
            }
        }

    }

    @Override
    public void onColor() {
        owner.showColorFragment();
        if (null != owner.getParentFragment()) {
            if (null != owner.getParentFragment().getParentFragment() && owner.getParentFragment().getParentFragment() instanceof EditFragment) {
                ((EditFragment)owner.getParentFragment().getParentFragment()).showVIPTopSign(false, "");
            }
        }
    }

    @Override
    public void onStyle() {
        // Unlike most options, choosing style does not touch the VIP sign.
        owner.showArtStyleFragment();
    }

    @Override
    public void onTypeface() {
        owner.showTypefaceFragment();
        if (null != owner.getParentFragment()) {
            if (null != owner.getParentFragment().getParentFragment() && owner.getParentFragment().getParentFragment() instanceof EditFragment) {
                ((EditFragment)owner.getParentFragment().getParentFragment()).showVIPTopSign(false, "");
            }
        }
    }

    @Override
    public void projection() {
        // Same pattern as outline: the panel is shown first, then the grandparent's VIP sign is
        // cleared when that fragment is an EditFragment.
        owner.showProjectionFragment();
        if (null != owner.getParentFragment()) {
            if (null != owner.getParentFragment().getParentFragment() && owner.getParentFragment().getParentFragment() instanceof EditFragment) {
                ((EditFragment)owner.getParentFragment().getParentFragment()).showVIPTopSign(false, "");
            }
        }
    }

}
