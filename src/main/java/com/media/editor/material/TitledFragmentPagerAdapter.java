package com.media.editor.material;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter of the material panels: one page per title, the title shown on its tab.
 */
public abstract class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> titles;

    public TitledFragmentPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || position < 0 || position >= titles.size() ? null : titles.get(position);
    }
}
