/*
 * Supplies one DecorationMaterialFragment per pager page, built from the DecorationBean at the
 * same index and given the current DecorationFragment as its listener.
 */
package com.media.editor.material.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.TitledFragmentPagerAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.fragment.DecorationFragment;
import com.media.editor.material.fragment.DecorationMaterialFragment;

import java.util.List;

public class DecorationMaterialPagerAdapter extends TitledFragmentPagerAdapter {


    private List<DecorationBean> decorations;
    private DecorationFragment fragmentListener;
    public DecorationMaterialPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    public void setFragmentListener(DecorationFragment fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public Fragment getItem(int position) {
        // setDecorations must already have been called with a list that covers this position. Each
        // call builds a new fragment, which keeps the listener set at that moment, so later
        // setFragmentListener calls do not reach pages already created.
        DecorationMaterialFragment pagerFragment = DecorationMaterialFragment.newInstance(decorations.get(position), position);
        pagerFragment.setDecorationFragment(fragmentListener);
        return pagerFragment;
    }



    public void setDecorations(List<DecorationBean> decorations) {
        this.decorations = decorations;
    }
}
