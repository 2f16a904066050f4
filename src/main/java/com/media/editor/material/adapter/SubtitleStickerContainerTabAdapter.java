/*
 * Titled pager whose pages come from a SubtitleStickerFragment. Positions 0 to 5 ask it for the
 * typeface, art style, color, outline, background and shadow pages, and any other position gets
 * null. setFragments must be called before the pager's first getItem.
 */
package com.media.editor.material.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.utils.Logger2;
import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.material.fragment.SubtitleStickerFragment;

import java.util.List;

public class SubtitleStickerContainerTabAdapter extends TitledFragmentPagerAdapter {
    public SubtitleStickerContainerTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    private SubtitleStickerFragment fragments;
    public void setFragments(SubtitleStickerFragment fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return fragments.openTypeface();
        } else if (position == 1) {
            return fragments.openArtStyle();
        } else if (position == 2) {
            return fragments.openColor();
        } else if (position == 3) {
            return fragments.openOutline();
        } else if (position == 4) {
            return fragments.openBackground();
        } else if (position == 5) {
            return fragments.openShadow();
        } else {
            return null;
        }
    }

    /**
     * Only logs; the superclass restoreState is not called, so saved pager state is not restored
     * here.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Logger2.d("mtest", "SubtitleStickerContainerTabAdapter restoreState");
    }
}
