/*
 * Titled pager in which every position gets a new subtitle controller fragment from the
 * SubtitleStickerContainerFragment set through setFragments, which must be called before the first
 * getItem.
 */
package com.media.editor.material.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.badlogic.utils.Logger2;
import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment;

import java.util.List;

public class SubtitleStickerTabAdapter extends TitledFragmentPagerAdapter {
    public SubtitleStickerTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    private SubtitleStickerContainerFragment fragments;
    public void setFragments(SubtitleStickerContainerFragment fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.createSubtitleController();
    }

    /**
     * Overridden to only log, so the superclass's restore of saved state does not run.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Logger2.d("mtest", "SubtitleStickerContainerTabAdapter restoreState");
    }
}
