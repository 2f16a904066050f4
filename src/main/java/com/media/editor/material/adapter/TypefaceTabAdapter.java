/*
 * Titled pager that creates a new dialog fragment for each page on request. Every position gets a
 * FragmentDialogFontTypeface except position 2, which gets a FontColorDialogFragment. Nothing is
 * cached here, so each getItem call builds a fresh instance.
 */
package com.media.editor.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.material.fragment.FontColorDialogFragment;
import com.media.editor.material.fragment.FragmentDialogFontTypeface;

import java.util.List;

/**
 * Tabs follow titles. Positions 0 and 1 are typeface pages, position 2 is a font colour page, and
 * any later position gets another typeface page.
 */
public class TypefaceTabAdapter extends TitledFragmentPagerAdapter {

    private FragmentManager manager;
    private List<String> titles;

    public TypefaceTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
        this.titles = titles;
        this.manager = fm;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns null when titles is null or the position is at or past its size; for example,
        // position 3 with three titles.
        if (titles != null && titles.size() > position) {
            switch (position) {
                case 0:
                    return FragmentDialogFontTypeface.newInstance();
                case 1:
                    return FragmentDialogFontTypeface.newInstance();
                case 2:
                    return FontColorDialogFragment.newInstance();
            }
            return FragmentDialogFontTypeface.newInstance();
        }
        return null;
    }
}
